// Stand-in for the 91 (nd) SDK: a result callback.
package com.nd.commplatform;

public abstract class NdCallbackListener<T> {
	public abstract void callback(int code, T result);
}
