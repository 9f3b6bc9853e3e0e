package com.meltavex.igames.ane;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.meltavex.igames.ane.service.IPlatformService;
import com.meltavex.igames.ane.service.PlatformServiceFactory;

/**
 * The class the AIR runtime loads. The context type is the platform (app store) the game ships on;
 * it picks the service that LogicFunction drives.
 */
public class PlatformExtension implements FREExtension {

	public static IPlatformService pmService;

	@Override
	public void initialize() {
		Log.i("PlatformExtension", "initialize");
	}

	@Override
	public FREContext createContext(String type) {
		Log.i("PlatformExtension", "createContext type=" + type);
		pmService = PlatformServiceFactory.getService(type);
		return new PlatformContext();
	}

	@Override
	public void dispose() {
		Log.i("PlatformExtension", "dispose");
	}
}
