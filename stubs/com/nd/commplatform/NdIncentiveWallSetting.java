// Stand-in for the 91 (nd) incentive wall SDK: the game's app id and key.
package com.nd.commplatform;

public class NdIncentiveWallSetting {
	int appId;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
	}
}
