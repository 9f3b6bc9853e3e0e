// Stand-in for the baoruan SDK: the login callback.
package com.baoruan.sdk.utils;

public interface CallbackListener {
	void onSuccess(String token);
}
