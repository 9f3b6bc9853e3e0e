// Stand-in for the nd91dj (bodong DPay) SDK: sign-in from the "player" property (an int user id,
// so a player that is no number fails), logout, a recharge that ends unpaid, the user centre and
// the shopping mall. Each screen reports its closing to the SDK exit listener.
package com.bodong.dpaysdk;

import android.app.Activity;
import android.util.Log;

import com.bodong.dpaysdk.entity.DPayRechargeOrder;
import com.bodong.dpaysdk.listener.DPayLoginListener;
import com.bodong.dpaysdk.listener.DPayLogoutListener;
import com.bodong.dpaysdk.listener.DPayRechargeListener;
import com.bodong.dpaysdk.listener.DPaySDKExitListener;

import standin.Player;

public class DPayManager {
	private static final String TAG = "DPayManager";
	private static DPaySDKExitListener exitListener;
	private static DPayRechargeListener rechargeListener;
	private static DPayLoginListener loginListener;
	private static DPayLogoutListener logoutListener;
	private static int userId;
	private static String sessionId;
	private static int rechargeCount;

	public static void init(Activity activity) {
		userId = 0;
		sessionId = null;
		Log.i(TAG, "init");
	}

	/**
	 * This stub ignores the orientation. The DPay SDK applies it to its own screens.
	 */
	public static void setRequestedOrientation(int orientation) {
	}

	public static void setSDKExitListener(DPaySDKExitListener listener) {
		exitListener = listener;
	}

	public static void setRechargeListener(DPayRechargeListener listener) {
		rechargeListener = listener;
	}

	public static void setLoginListener(DPayLoginListener listener) {
		loginListener = listener;
	}

	public static void setLogoutListener(DPayLogoutListener listener) {
		logoutListener = listener;
	}

	public static boolean isUserLoggedIn() {
		return userId > 0;
	}

	public static int getUserId() {
		return userId;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static void startLoginActivity(Activity activity, String action) {
		String player = Player.account();
		userId = 0;
		try {
			userId = player == null ? 0 : Integer.parseInt(player);
		} catch (NumberFormatException e) {
			Log.i(TAG, "login failed: no such user " + player);
		}
		if (isUserLoggedIn()) {
			sessionId = Player.newSession();
			loginListener.onLogin();
		}
		exitListener.onExit();
	}

	public static void logout() {
		userId = 0;
		sessionId = null;
		logoutListener.onLogout();
	}

	public static void startRechargeActivity(Activity activity, String orderId, String extra) {
		DPayRechargeOrder order = new DPayRechargeOrder();
		order.rechargeId = "DP" + System.currentTimeMillis() + "-" + (++rechargeCount);
		order.uRechargeId = orderId;
		order.extra = extra;
		rechargeListener.onRechargeSubmitted(order);
		order.status = 2;
		rechargeListener.onRechargeFinished(order);
		exitListener.onExit();
	}

	public static void startUserCenterActivity(Activity activity) {
		Log.i(TAG, "user centre opened");
		exitListener.onExit();
	}

	public static void startShoppingMallActivity(Activity activity) {
		Log.i(TAG, "shopping mall opened");
		exitListener.onExit();
	}
}
