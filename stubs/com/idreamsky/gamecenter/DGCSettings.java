// Stand-in for the iDreamSky (ledou) SDK: the game's key and secret.
package com.idreamsky.gamecenter;

public class DGCSettings {
	final String key;

	public DGCSettings(String key, String secret) {
		this.key = key;
	}
}
