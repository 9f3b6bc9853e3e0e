// Stand-in for the pps SDK: the callbacks (loginResult 1 signed in, 0 failed; paymentResult 2 paid),
// each doing nothing unless overridden.
package com.pps.sdk.listener;

import com.pps.sdk.services.PPSUser;

public class PPSPlatformListener {
	public void leavePlatform() {
	}

	public void loginResult(int statusCode, PPSUser user) {
	}

	public void paymentResult(int statusCode) {
	}

	public void logout() {
	}
}
