// Stand-in for the UC game SDK: a result callback.
package cn.uc.gamesdk;

public interface UCCallbackListener<T> {
	void callback(int code, T result);
}
