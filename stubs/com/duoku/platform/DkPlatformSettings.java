// Stand-in for the duoku SDK: the game's settings.
package com.duoku.platform;

public class DkPlatformSettings {
	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;

	public enum GameCategory {
		ONLINE_Game
	}

	String appid;

	public void setGameCategory(GameCategory category) {
	}

	public void setmAppid(String appid) {
		this.appid = appid;
	}

	/**
	 * The key is ignored in this stub.
	 */
	public void setmAppkey(String appkey) {
	}

	public void setmApp_secret(String appSecret) {
	}
}
