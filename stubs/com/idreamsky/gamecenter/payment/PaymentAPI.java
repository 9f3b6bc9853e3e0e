// Stand-in for the iDreamSky (ledou) SDK: the charge view logs its order and ends unpaid; it returns
// the number of the order it opened.
package com.idreamsky.gamecenter.payment;

import android.content.Context;
import android.util.Log;

public class PaymentAPI {
	private static final String TAG = "PaymentAPI";
	private static int orderCount;

	public static PaymentAPI getInstance(Context context) {
		return new PaymentAPI();
	}

	public String showChargeView(String extraInfo) {
		String orderNo = "DGC" + System.currentTimeMillis() + "-" + (++orderCount);
		Log.i(TAG, "charge view extraInfo=" + extraInfo + ",orderNo=" + orderNo + ",paid=false");
		return orderNo;
	}
}
