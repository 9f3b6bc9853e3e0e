// Stand-in for the 91 (nd) incentive wall SDK: sign-in from the "player" property, logout, the mall,
// and the wall, which broadcasts "com.nd.commplatform.incentivewall" with login_status 1 when
// signed in and 2 when not.
package com.nd.commplatform;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import standin.Player;

public class NdIncentiveWall {
	private static final String TAG = "NdIncentiveWall";
	private static final NdIncentiveWall instance = new NdIncentiveWall();
	private String loginUin;
	private String sessionId;

	public static NdIncentiveWall getInstance() {
		return instance;
	}

	public void initialize(Activity activity, NdIncentiveWallSetting setting) {
		loginUin = null;
		sessionId = null;
		Log.i(TAG, "initialize appId=" + setting.appId);
	}

	public boolean isLogined() {
		return loginUin != null;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getLoginUin() {
		return loginUin;
	}

	/**
	 * No login screen opens here; Player.account() decides, and null gives LOGIN_CANCEL.
	 */
	public void ndLogin(Activity activity, NdMiscCallbackListener.OnLoginProcessListener listener) {
		loginUin = Player.account();
		sessionId = loginUin == null ? null : Player.newSession();
		listener.finishLoginProcess(loginUin == null ? NdCommplatform.LOGIN_CANCEL : 0);
	}

	public void ndLogout(int flag, Activity activity) {
		loginUin = null;
		sessionId = null;
		Log.i(TAG, "logged out");
	}

	public void enterIncentiveMall(Activity activity) {
		Log.i(TAG, "incentive mall opened");
	}

	/**
	 * No wall screen opens in this stub; it only sends the login-status broadcast.
	 */
	public void enterIncentiveWall(Activity activity) {
		Log.i(TAG, "incentive wall opened");
		Intent intent = new Intent("com.nd.commplatform.incentivewall");
		intent.putExtra("login_status", isLogined() ? 1 : 2);
		activity.sendBroadcast(intent);
	}
}
