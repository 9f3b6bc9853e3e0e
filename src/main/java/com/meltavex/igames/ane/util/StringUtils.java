/*
 * Extracts a server id from a server key by taking everything from the first digit to the end.
 */
package com.meltavex.igames.ane.util;

import android.util.Log;

public class StringUtils {
	/**
	 * 取从第一个数字开始的部分作为服务器id，没有数字时返回"1"
	 */
	public static String buildServerId(String serverkey) {
		// Fallback when the key has no digit: "abc" gives "1", while "s12x" gives "12x"; serverkey
		// must not be null.
		String zoneid = "1";
		char[] serverid = serverkey.toCharArray();
		for (int i = 0; i < serverid.length; i++) {
			if (serverid[i] >= '0' && serverid[i] <= '9') {
				try {
					zoneid = serverkey.subSequence(i, serverid.length)
							.toString();
					return zoneid;
				} catch (Exception e) {
					Log.i("PlatformExtension", "解析服务器id错误" + e);
				}
			}
		}
		return zoneid;
	}
}
