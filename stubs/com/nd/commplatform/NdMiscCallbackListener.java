// Stand-in for the 91 (nd) SDK: the login callback (0 signed in).
package com.nd.commplatform;

public class NdMiscCallbackListener {
	public interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}
}
