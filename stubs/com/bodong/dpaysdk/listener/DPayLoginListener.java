// Stand-in for the nd91dj (bodong DPay) SDK: called when the player signed in.
package com.bodong.dpaysdk.listener;

public interface DPayLoginListener {
	void onLogin();
}
