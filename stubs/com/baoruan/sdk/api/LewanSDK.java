// Stand-in for the baoruan SDK: sign-in from the "player" property, user info by token, and a
// charge screen that ends unpaid.
package com.baoruan.sdk.api;

import android.app.Activity;
import android.util.Log;

import com.baoruan.sdk.utils.CallbackListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import standin.Player;

public class LewanSDK {
	private static final String TAG = "LewanSDK";
	private static final LewanSDK instance = new LewanSDK();
	private final Map<String, String> users = new HashMap<String, String>();

	public static LewanSDK getInstance() {
		return instance;
	}

	/**
	 * This stub ignores the activity and key, which the baoruan SDK uses in its setup.
	 */
	public void initial(Activity activity, String appid, String key, String version) {
		Log.i(TAG, "initial appid=" + appid + ",version=" + version);
	}

	public void login(CallbackListener listener) {
		String player = Player.account();
		if (player == null) {
			Log.i(TAG, "login screen closed");
			return;
		}
		String token = Player.newSession();
		users.put(token, player);
		listener.onSuccess(token);
	}

	public String getUserInfo(String token) {
		try {
			JSONObject info = new JSONObject();
			if (users.containsKey(token)) {
				info.put("uid", users.get(token));
			} else {
				info.put("error", "invalid token");
			}
			return info.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public void charge(String cid, String token, String notifyUrl, String key) {
		Log.i(TAG, "charge screen cid=" + cid + ",token=" + token + ",notifyUrl=" + notifyUrl + ",paid=false");
	}
}
