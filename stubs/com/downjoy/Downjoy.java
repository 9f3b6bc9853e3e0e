// Stand-in for the downjoy SDK: sign-in from the "player" property, a payment dialog that ends
// unpaid, the member centre, the member's info and logout.
package com.downjoy;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import standin.Player;

public class Downjoy {
	private static final String TAG = "Downjoy";
	private static final DownjoyError NOT_LOGGED_IN = new DownjoyError(101, "not logged in");
	private final String merchantId;
	private String member;
	private int orderCount;

	private Downjoy(String merchantId) {
		this.merchantId = merchantId;
	}

	public static Downjoy getInstance(Activity activity, String merchantId, String appId, String serverSeqNum,
			String appKey) {
		Log.i(TAG, "instance merchantId=" + merchantId + ",appId=" + appId + ",serverSeqNum=" + serverSeqNum);
		return new Downjoy(merchantId);
	}

	/**
	 * No dialog opens in this stub: Player.account() picks the member, and null reports a
	 * cancelled login (code 100).
	 */
	public void openLoginDialog(Activity activity, CallbackListener listener) {
		member = Player.account();
		if (member == null) {
			listener.onLoginError(new DownjoyError(100, "login cancelled"));
			return;
		}
		Bundle data = new Bundle();
		data.putString("dj_mid", member);
		data.putString("dj_username", member);
		data.putString("dj_nickname", member);
		data.putString("dj_token", Player.newSession());
		listener.onLoginSuccess(data);
	}

	/**
	 * Unlike a real payment dialog, this stub never reports success; each call fails with code 200
	 * and returns its order number.
	 */
	public String openPaymentDialog(Activity activity, float money, String productName, String extInfo,
			CallbackListener listener) {
		String orderNo = merchantId + "-" + System.currentTimeMillis() + "-" + (++orderCount);
		Log.i(TAG, "payment dialog money=" + money + ",productName=" + productName + ",extInfo=" + extInfo
				+ ",orderNo=" + orderNo);
		listener.onPaymentError(new DownjoyError(200, "payment cancelled"), orderNo);
		return orderNo;
	}

	public void openMemberCenterDialog(Activity activity, CallbackListener listener) {
		Log.i(TAG, "member centre opened");
		listener.onMemberCenterBack();
	}

	public void getInfo(Activity activity, CallbackListener listener) {
		if (member == null) {
			listener.onInfoError(NOT_LOGGED_IN);
			return;
		}
		Bundle data = new Bundle();
		data.putString("dj_mid", member);
		data.putString("dj_username", member);
		data.putString("dj_nickname", member);
		data.putString("dj_gender", "unknown");
		data.putString("dj_level", "1");
		data.putString("dj_avatarUrl", "");
		data.putString("dj_createdDate", String.valueOf(System.currentTimeMillis()));
		listener.onInfoSuccess(data);
	}

	public void logout(Activity activity, CallbackListener listener) {
		if (member == null) {
			listener.onLogoutError(NOT_LOGGED_IN);
			return;
		}
		member = null;
		listener.onLogoutSuccess();
	}
}
