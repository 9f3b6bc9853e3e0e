// Stand-in for the iApppay (samsung) SDK: the payment result (1001 paid, 1003 cancelled).
package com.iapppay.mpay.ifmgr;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
