// Stand-in for the Adobe AIR runtime (com.adobe.fre): the context an extension creates. The host side
// sets the activity and a listener that receives the status events the runtime would deliver to
// ActionScript.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;

public abstract class FREContext {
	public interface StatusListener {
		void onStatus(String code, String level);
	}

	private Activity activity;
	private StatusListener statusListener;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setStatusListener(StatusListener statusListener) {
		this.statusListener = statusListener;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		if (statusListener != null) {
			statusListener.onStatus(code, level);
		}
	}
}
