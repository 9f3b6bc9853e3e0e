// Stand-in for the UnionPay payment plugin: it takes the order XML and the command, and the payment
// ends unpaid.
package com.unionpay.upomp.lthj.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class PluginHelper {
	private static final String TAG = "PluginHelper";

	public static void LaunchPlugin(Activity activity, Bundle bundle) {
		Log.i(TAG, "plugin " + bundle.getString("action_cmd") + " xml=" + new String(bundle.getByteArray("xml"))
				+ ",paid=false");
	}
}
