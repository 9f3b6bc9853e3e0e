// Stand-in for the UC game SDK: initialisation (0 when cpId and gameId are positive, -100 otherwise),
// sign-in from the "player" property (0 signed in, -10 cancelled), a payment that ends unpaid, the
// user centre, logout (told to the logout listener) and exit.
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import standin.Player;

public class UCGameSDK {
	private static final String TAG = "UCGameSDK";
	public static final int PAY_CANCELLED = -500;
	private static final UCGameSDK instance = new UCGameSDK();
	private UCCallbackListener<String> logoutListener;
	private String sid;

	public static UCGameSDK defaultSDK() {
		return instance;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		logoutListener = notNull(listener);
	}

	/**
	 * This stub ignores the orientation. The UC SDK applies it to its own screens.
	 */
	public void setOrientation(UCOrientation orientation) {
	}

	public void initSDK(Activity activity, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		notNull(listener);
		sid = null;
		boolean valid = info.getCpId() > 0 && info.getGameId() > 0;
		Log.i(TAG, "initSDK cpId=" + info.getCpId() + ",gameId=" + info.getGameId() + ",valid=" + valid);
		listener.callback(valid ? 0 : -100, valid ? "init ok" : "init failed");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		notNull(listener);
		String player = Player.account();
		sid = player == null ? null : Player.newSession();
		listener.callback(player == null ? -10 : 0, player == null ? "login cancelled" : "login ok");
	}

	public String getSid() {
		return sid;
	}

	public void pay(Activity activity, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		notNull(listener);
		Log.i(TAG, "payment " + info + ",paid=false");
		listener.callback(PAY_CANCELLED, null);
	}

	public void enterUserCenter(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		notNull(listener);
		Log.i(TAG, "user centre opened");
		listener.callback(0, "user centre closed");
	}

	public void logout() {
		sid = null;
		if (logoutListener != null) {
			logoutListener.callback(-10, "logged out");
		}
	}

	public void exitSDK() {
		Log.i(TAG, "exitSDK");
	}

	private static <T> UCCallbackListener<T> notNull(UCCallbackListener<T> listener)
			throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		return listener;
	}
}
