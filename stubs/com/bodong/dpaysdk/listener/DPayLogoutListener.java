// Stand-in for the nd91dj (bodong DPay) SDK: called when the player logged out.
package com.bodong.dpaysdk.listener;

public interface DPayLogoutListener {
	void onLogout();
}
