// Stand-in for the 91 (nd) SDK: the game's app id and key.
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo {
	private int appId;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
	}

	public void setCtx(Context ctx) {
	}
}
