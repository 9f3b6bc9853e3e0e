// Stand-in for the pps SDK: sign-in from the "player" property, a payment that ends unpaid, the
// account centre, and the role events. Each screen reports leaving the platform as it closes.
package com.pps.sdk.platform;

import android.app.Activity;
import android.util.Log;

import com.pps.sdk.listener.PPSPlatformListener;
import com.pps.sdk.services.PPSUser;

import standin.Player;

public class PPSPlatform {
	private static final String TAG = "PPSPlatform";
	/** paymentResult's status for a payment the player left unpaid */
	public static final int PAYMENT_CANCELLED = 1;
	private static final PPSPlatform instance = new PPSPlatform();
	private PPSUser user;

	public static PPSPlatform getInstance() {
		return instance;
	}

	public static void initPPSPlatform(Activity activity, String gameId) {
		instance.user = null;
		Log.i(TAG, "init gameId=" + gameId);
	}

	public static void startGame(Activity activity) {
		Log.i(TAG, "startGame");
	}

	public static void createRole(Activity activity, String serverId) {
		Log.i(TAG, "createRole serverId=" + serverId);
	}

	public static void enterGame(Activity activity, String serverId) {
		Log.i(TAG, "enterGame serverId=" + serverId);
	}

	/**
	 * Ignored in this stub, which signs in at ppsLogin.
	 */
	public void setDelayLogin(boolean delay) {
	}

	public boolean isLogin() {
		return user != null;
	}

	/**
	 * No login screen opens; Player.account() decides, and leavePlatform follows either result.
	 */
	public void ppsLogin(Activity activity, PPSPlatformListener listener) {
		String player = Player.account();
		if (player == null) {
			listener.loginResult(0, null);
		} else {
			user = new PPSUser();
			user.uid = player;
			user.name = player;
			user.nickName = player;
			user.face = "";
			user.level = 1;
			user.timestamp = System.currentTimeMillis();
			user.sign = Player.newSession();
			listener.loginResult(1, user);
		}
		listener.leavePlatform();
	}

	/**
	 * This stub never charges: each payment reports PAYMENT_CANCELLED, then leavePlatform.
	 */
	public void ppsPayment(Activity activity, String roleId, String serverId, PPSPlatformListener listener) {
		Log.i(TAG, "payment roleId=" + roleId + ",serverId=" + serverId + ",paid=false");
		listener.paymentResult(PAYMENT_CANCELLED);
		listener.leavePlatform();
	}

	public void ppsAccountCenter(Activity activity, String roleId, String serverId, PPSPlatformListener listener) {
		Log.i(TAG, "account centre roleId=" + roleId + ",serverId=" + serverId);
		listener.leavePlatform();
	}
}
