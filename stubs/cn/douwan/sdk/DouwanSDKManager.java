// Stand-in for the douwan SDK: the login view answers through the Handler it is given; the payment
// view logs the order and ends unpaid.
package cn.douwan.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import standin.Player;

public class DouwanSDKManager {
	private static final String TAG = "DouwanSDKManager";

	public static DouwanSDKManager getInstance(Activity activity) {
		return new DouwanSDKManager();
	}

	public void showLoginView(Handler handler, int what) {
		LoginCallbackInfo info = new LoginCallbackInfo();
		String player = Player.account();
		if (player == null) {
			info.statusCode = -1;
			info.desc = "login failed";
		} else {
			info.statusCode = 0;
			info.desc = "login ok";
			info.sign = Player.newSession();
			info.timestamp = System.currentTimeMillis();
			info.userId = player;
			info.userName = player;
		}
		handler.sendMessage(handler.obtainMessage(what, info));
	}

	public void showPaymentView(String serverId, String serverName, String roleId, String roleName, String info) {
		Log.i(TAG, "payment view serverId=" + serverId + ",serverName=" + serverName + ",roleId=" + roleId
				+ ",roleName=" + roleName + ",info=" + info + ",paid=false");
	}
}
