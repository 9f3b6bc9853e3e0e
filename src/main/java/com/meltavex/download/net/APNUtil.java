/*
 * Static helpers over a given Context or Activity: a connectivity check, finishing the activity,
 * and opening the system wireless settings screen.
 */
package com.meltavex.download.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络状态与界面处理
 */
public class APNUtil {

	/**
	 * 是否有已连接的网络
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no network, as does an active network that is
		// not connected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 关闭游戏界面
	 */
	public static void closeActivity(Activity activity) {
		activity.finish();
	}

	/**
	 * 打开系统网络设置
	 */
	public static void settingNet(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
