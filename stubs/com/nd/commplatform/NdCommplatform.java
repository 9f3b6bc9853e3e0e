// Stand-in for the 91 (nd) SDK: sign-in from the "player" property (0 signed in, -12 cancelled), a
// coin payment that ends unpaid, the platform screen, and a version update that finds no newer
// version.
package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.nd.commplatform.entry.NdAppInfo;

import standin.Player;

public class NdCommplatform {
	private static final String TAG = "NdCommplatform";
	public static final int LOGIN_CANCEL = -12;
	/** ndAppVersionUpdate's tag: no newer version */
	public static final int NO_NEW_VERSION = 0;
	private static final NdCommplatform instance = new NdCommplatform();
	private String loginUin;
	private String sessionId;

	public static NdCommplatform getInstance() {
		return instance;
	}

	public void initial(int flag, NdAppInfo info) {
		loginUin = null;
		sessionId = null;
		Log.i(TAG, "initial appId=" + info.getAppId());
	}

	public void ndSetScreenOrientation(int orientation) {
	}

	public void ndLogin(Context context, NdMiscCallbackListener.OnLoginProcessListener listener) {
		loginUin = Player.account();
		sessionId = loginUin == null ? null : Player.newSession();
		listener.finishLoginProcess(loginUin == null ? LOGIN_CANCEL : 0);
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getLoginUin() {
		return loginUin;
	}

	public int ndUniPayForCoin(String orderId, int amount, String description, Activity activity) {
		Log.i(TAG, "coin payment orderId=" + orderId + ",amount=" + amount + ",description=" + description
				+ ",paid=false");
		return 0;
	}

	public void ndEnterPlatform(int flag, Activity activity) {
		Log.i(TAG, "platform opened");
	}

	public void ndAppVersionUpdate(Activity activity, NdCallbackListener<Integer> listener) {
		listener.callback(0, NO_NEW_VERSION);
	}
}
