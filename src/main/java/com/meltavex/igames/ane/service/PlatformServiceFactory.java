/*
 * Chooses the IPlatformService implementation for a channel key. ptype is compared with each
 * constant below using case-sensitive whole-string equals, and the first match constructs a new
 * service. Anything else, including null, falls through to DummyPlatformService. No instance is
 * cached, so each call returns a fresh object.
 */
package com.meltavex.igames.ane.service;

import android.util.Log;

import com.meltavex.igames.ane.service.impl.AnZhiPlatformService;
import com.meltavex.igames.ane.service.impl.BaoRuanPlatformService;
import com.meltavex.igames.ane.service.impl.DouwanPlatformService;
import com.meltavex.igames.ane.service.impl.DownjoyPlatformService;
import com.meltavex.igames.ane.service.impl.DsPlatformService;
import com.meltavex.igames.ane.service.impl.DuoKuPlatformService;
import com.meltavex.igames.ane.service.impl.Nd91JJPlatformService;
import com.meltavex.igames.ane.service.impl.Nd91dJPlatformService;
import com.meltavex.igames.ane.service.impl.NdPlatformService;
import com.meltavex.igames.ane.service.impl.PPSPlatformService;
import com.meltavex.igames.ane.service.impl.SamsungPlatformService;
import com.meltavex.igames.ane.service.impl.SamsungUniponpayPlatformService;
import com.meltavex.igames.ane.service.impl.UCPlatformService;

/**
 * ANE服务factory，用于返回具体服务实现
 *
 */
public class PlatformServiceFactory {
	
	/**
	 * The values are the exact strings callers must pass; the constant names play no part in
	 * matching.
	 */
	private static final String DREAM_SKY = "ledou";
	//91
	private static final String ND_91 = "nd91";
		
	private static final String ND91JJ = "nd91jj";

	private static final String ND91DJ = "nd91dj";
	
	private static final String PPS = "pps";
	
	private static final String DOWNJOY = "downjoy";

	private static final String DOUWAN = "douwan";
	
	private static final String UC = "uc";
	
	private static final String SAMSUNG = "samsung";
	
	private static final String SAMSUNG_UNIPONPAY = "samsungUniponpay";
	
	private static final String ANZHI = "anzhi";

	private static final String DUOKU = "duoku";
	
	private static final String BAORUAN = "baoruan";
	
	public static IPlatformService getService(String ptype) {
		Log.d("PlatformExtension", "new service:" + ptype);
		IPlatformService service = null;
		// Calling equals on the constant keeps a null ptype from throwing; null matches nothing
		// and gets the dummy. Because matches are exact, ND91JJ never falls into the ND_91 branch,
		// so the order of the branches does not change the result.
		if (DREAM_SKY.equals(ptype)) {
			service = new DsPlatformService();
		} else if (ND_91.equals(ptype)) {
			service = new NdPlatformService();
		} else if (PPS.equals(ptype)) {
			service = new PPSPlatformService();
		} else if(DOWNJOY.equals(ptype)){
			service = new DownjoyPlatformService();
		} else if(DOUWAN.equals(ptype)){
			service = new DouwanPlatformService();
		} else if(UC.equals(ptype)){
			service = new UCPlatformService();
		} else if(ND91JJ.equals(ptype)){
			service = new Nd91JJPlatformService();			
		} else if(ND91DJ.equals(ptype)){
			service = new Nd91dJPlatformService();			
		}else if(SAMSUNG.equals(ptype)){
			service = new SamsungPlatformService();
		}else if(SAMSUNG_UNIPONPAY.equals(ptype)){
			service = new SamsungUniponpayPlatformService();
		}else if(ANZHI.equals(ptype)){
			service = new AnZhiPlatformService();
		}else if(DUOKU.equals(ptype)){
			service = new DuoKuPlatformService();
		}
		else if(BAORUAN.equals(ptype)){
			service = new BaoRuanPlatformService();
		}		
		else {
			service = new DummyPlatformService();
		}
		return service;
	}
}
