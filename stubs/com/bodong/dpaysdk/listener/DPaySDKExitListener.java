// Stand-in for the nd91dj (bodong DPay) SDK: called when an SDK screen closed.
package com.bodong.dpaysdk.listener;

public interface DPaySDKExitListener {
	void onExit();
}
