// Stand-in for the anzhi payment SDK: its payment screen logs the order and ends unpaid.
package com.anzhi.pay.utils;

import android.app.Activity;
import android.util.Log;

public class AnzhiPayments {
	private static final String TAG = "AnzhiPayments";
	private PaymentsInterface callback;

	public static AnzhiPayments getInstance(Activity activity, String key, String secret) {
		Log.i(TAG, "instance key=" + key);
		return new AnzhiPayments();
	}

	public void registerPaymentsCallBack(PaymentsInterface callback) {
		this.callback = callback;
	}

	public void pay(int which, float price, String desc, String orderId) {
		Log.i(TAG, "payment screen which=" + which + ",price=" + price + ",desc=" + desc + ",orderId=" + orderId);
		callback.onPaymentsBegin();
		callback.onPaymentsFail(which, orderId, "cancelled");
		callback.onPaymentsEnd();
	}
}
