// Stand-in for the iApppay (samsung) SDK: the payment screen logs the signed request and ends
// unpaid (cancelled).
package com.iapppay.mpay.ifmgr;

import android.app.Activity;
import android.util.Log;

public class SDKApi {
	private static final String TAG = "SDKApi";
	public static final int PAY_CANCELLED = 1003;

	public static void init(Activity activity, int orientation, String appId) {
		Log.i(TAG, "init appId=" + appId);
	}

	public static void startPay(Activity activity, String signedParams, IPayResultCallback callback) {
		Log.i(TAG, "payment screen " + signedParams + ",paid=false");
		callback.onPayResult(PAY_CANCELLED, null, "cancelled");
	}
}
