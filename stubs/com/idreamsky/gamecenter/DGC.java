// Stand-in for the iDreamSky (ledou) SDK: initialisation and sign-in from the "player" property.
package com.idreamsky.gamecenter;

import android.app.Activity;
import android.util.Log;

import standin.Player;

public class DGC {
	private static final String TAG = "DGC";
	private static DGCSettings settings;

	public interface LoginListener {
		void onLoginSucceeded(String extraInfo, String clientId, String userId, String sessionKey);

		void onLoginCanceled();
	}

	public static void initialize(Activity activity, DGCSettings dgcSettings, Object listener) {
		settings = dgcSettings;
		Log.i(TAG, "initialize key=" + dgcSettings.key);
	}

	/**
	 * No view opens here; Player.account() decides, and null cancels.
	 */
	public static void showLoginView(Activity activity, String extraInfo, LoginListener listener) {
		String player = Player.account();
		if (player == null) {
			listener.onLoginCanceled();
		} else {
			listener.onLoginSucceeded(extraInfo, settings.key, player, Player.newSession());
		}
	}
}
