/*
 * Routes the extension's PPS calls to the PPSPlatform SDK. initApp runs first: it reads the game
 * id and fValue, initialises the SDK and starts the game. Each later call that needs results
 * passes a fresh PPSPlatformListenerImpl carrying the context and fValue, so events come back
 * through that listener. Server ids from ActionScript are rewritten to "ppsmobile_s" followed by
 * StringUtils.buildServerId of the id before they reach the SDK.
 */
package com.meltavex.igames.ane.service.impl;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.pps.sdk.platform.PPSPlatform;
import com.meltavex.igames.ane.service.DummyPlatformService;
import com.meltavex.igames.ane.util.StringUtils;

public class PPSPlatformService extends DummyPlatformService{

	private final static String TAG = "PPSPlatformService";
	private String fValue = "-1";
	
	
	@Override
	public void initApp(FREContext freCtx, FREArray params)throws Exception {
		String gameId = params.getObjectAt(0).getAsString();
		// The channel id is only logged and never passed to the SDK.
		String qudaoId = params.getObjectAt(1).getAsString();
		fValue = params.getObjectAt(2).getAsString();
		Log.i(TAG, "v 1.2.7 pps initApp gameId="+gameId+" qudaoId="+qudaoId+",fValue="+fValue);
		PPSPlatform.initPPSPlatform(freCtx.getActivity(), gameId);
		
		Log.i(TAG, "pps startGame");
		PPSPlatform.startGame(freCtx.getActivity());
	}

	@Override
	public void accountLogin(FREContext freCtx, FREArray params)throws Exception {
		Log.i(TAG, "pps accountLogin");
		// Delay login is switched on before ppsLogin. The result arrives as a "login" event from
		// the listener, carrying the fValue stored by initApp, or "-1" if initApp has not run.
		PPSPlatform.getInstance().setDelayLogin(true);
		PPSPlatform.getInstance().ppsLogin(freCtx.getActivity(), new PPSPlatformListenerImpl(freCtx,fValue));
	}

	@Override
	public String charge(FREContext freCtx, FREArray params)throws Exception {
		String roleId = params.getObjectAt(0).getAsString();
		String serverId = params.getObjectAt(1).getAsString();
		Log.i(TAG, "pps charge serverId="+serverId+" roleId="+roleId);
		
		// Same rewrite as in showPlatform, createRole and enterGame, so all four send the SDK the
		// same id format.
		serverId = "ppsmobile_s"+StringUtils.buildServerId(serverId);
		Log.i(TAG, "pps 格式后的serverid serverId="+serverId);
		
		PPSPlatformListenerImpl pps = new PPSPlatformListenerImpl(freCtx,fValue);
		PPSPlatform.getInstance().ppsPayment(freCtx.getActivity(), roleId, serverId, pps);
		// Returns the new listener's code as text at the moment ppsPayment returns: "3" unless
		// paymentResult has already run on that listener, in which case it is that status, for
		// example "2".
		return String.valueOf(pps.getRechargeCode());
	}

	@Override
	public String showPlatform(FREContext freCtx, FREArray params)throws Exception {
		String roleId = params.getObjectAt(0).getAsString();
		String serverId = params.getObjectAt(1).getAsString();
		Log.i(TAG, "pps showPlatform roleId="+roleId+" serverId="+serverId);
		
		serverId = "ppsmobile_s"+StringUtils.buildServerId(serverId);
		Log.i(TAG, "pps 格式后的serverid serverId="+serverId);
		
		PPSPlatform.getInstance().ppsAccountCenter(freCtx.getActivity(), roleId, serverId, new PPSPlatformListenerImpl(freCtx,fValue));
		return null;
	}

	@Override
	public String versionUpdate(FREContext freCtx, FREArray params)throws Exception {
		// Only logs; no update runs for PPS.
		Log.i(TAG, "pps versionUpdate");
		return null;
	}

	@Override
	public void checkVersion(FREContext freCtx, FREArray params)throws Exception {
		Log.i(TAG, "pps checkVersion版本更新......");
		super.checkVersion(freCtx, params);
		Log.i(TAG, "pps checkVersion方法结束");
	}

	@Override
	public void createRole(FREContext freCtx, FREArray params)throws Exception {
		String serverId = params.getObjectAt(0).getAsString();
		Log.i(TAG, "pps createRole serverId="+serverId);
		
		serverId = "ppsmobile_s"+StringUtils.buildServerId(serverId);
		Log.i(TAG, "pps 格式后的serverid serverId="+serverId);
		
		// Static call with the formatted id and no listener, so no event comes back from it.
		PPSPlatform.createRole(freCtx.getActivity(), serverId);
	}

	@Override
	public void enterGame(FREContext freCtx, FREArray params)throws Exception {
		String serverId = params.getObjectAt(0).getAsString();
		Log.i(TAG, "pps enterGame serverId="+serverId);
		
		serverId = "ppsmobile_s"+StringUtils.buildServerId(serverId);
		Log.i(TAG, "pps 格式后的serverid serverId="+serverId);
		
		PPSPlatform.enterGame(freCtx.getActivity(), serverId);
	}

	
}
