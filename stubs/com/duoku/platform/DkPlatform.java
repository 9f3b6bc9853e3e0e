// Stand-in for the duoku SDK: sign-in from the "player" property (1021 signed in, 1106 the player
// closed the login page, which then reports its destruction), a charge centre that ends unpaid, the
// account manager, and an app version update that finds no newer version.
package com.duoku.platform;

import android.app.Activity;
import android.util.Log;

import com.duoku.platform.entry.DkBaseUserInfo;

import standin.Player;

public class DkPlatform {
	private static final String TAG = "DkPlatform";
	public static final int LOGIN_SUCCESS = 1021;
	public static final int LOGIN_CANCEL = 1106;
	/** dkAppVersionUpdate's tag: no newer version */
	public static final int NO_NEW_VERSION = 0;
	private static final DkPlatform instance = new DkPlatform();
	private DkProCallbackListener.OnLoginPageDestroyedListener loginPageDestroyedListener;
	private DkProCallbackListener.OnExitChargeCenterListener exitChargeCenterListener;
	private DkBaseUserInfo user;

	public static DkPlatform getInstance() {
		return instance;
	}

	public void init(Activity activity, DkPlatformSettings settings) {
		user = null;
		Log.i(TAG, "init appid=" + settings.appid);
	}

	/**
	 * The orientation is ignored in this stub.
	 */
	public void dkSetScreenOrientation(int orientation) {
	}

	public void dkSetOnLoginPageDestroyedListener(DkProCallbackListener.OnLoginPageDestroyedListener listener) {
		loginPageDestroyedListener = listener;
	}

	/**
	 * This stub drops the listener, so it never reports a session as invalid.
	 */
	public void dkSetSessionInvalideListener(DkProCallbackListener.OnSessionInvalidListener listener) {
	}

	public void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister listener) {
	}

	public void dkSetExitPlatformListener(DkProCallbackListener.OnExitChargeCenterListener listener) {
		exitChargeCenterListener = listener;
	}

	public void dkLogin(Activity activity, DkProCallbackListener.OnLoginProcessListener listener) {
		String player = Player.account();
		if (player == null) {
			listener.onLoginProcess(LOGIN_CANCEL);
			if (loginPageDestroyedListener != null) {
				loginPageDestroyedListener.onLoginPageDestroyed();
			}
			return;
		}
		user = new DkBaseUserInfo(player, Player.newSession());
		listener.onLoginProcess(LOGIN_SUCCESS);
	}

	public DkBaseUserInfo dkGetMyBaseInfo(Activity activity) {
		return user;
	}

	/**
	 * No payment happens in this stub; it only logs and, when a listener is set, reports the
	 * charge centre closing.
	 */
	public void dkUniPayForCoin(Activity activity, String ratio, String coinName, String orderId, String amount,
			String extInfo) {
		Log.i(TAG, "charge centre ratio=" + ratio + ",coinName=" + coinName + ",orderId=" + orderId + ",amount="
				+ amount + ",extInfo=" + extInfo + ",paid=false");
		if (exitChargeCenterListener != null) {
			exitChargeCenterListener.onPlatformBackground();
		}
	}

	public void dkAccountManager(Activity activity) {
		Log.i(TAG, "account manager opened");
	}

	public void dkAppVersionUpdate(Activity activity, DkProCallbackListener.OnAppVersionUpdateListener<Integer> listener) {
		listener.callback(0, NO_NEW_VERSION);
	}
}
