// Stand-in for the duoku SDK: its listener interfaces.
package com.duoku.platform;

public interface DkProCallbackListener {
	interface OnLoginPageDestroyedListener {
		void onLoginPageDestroyed();
	}

	interface OnSessionInvalidListener {
		void onSessionInvalid();
	}

	interface OnLoginProcessListener {
		void onLoginProcess(int code);
	}

	interface OnUserLogoutLister {
		void onUserLogout();
	}

	interface OnExitChargeCenterListener {
		void onPlatformBackground();
	}

	interface OnAppVersionUpdateListener<T> {
		void callback(int code, T tag);
	}
}
