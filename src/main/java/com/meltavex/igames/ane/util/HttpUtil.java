/*
 * Wraps URLEncoder and URLDecoder with UTF-8 so callers always get a string back: on any exception
 * the error is logged and the input is returned unchanged.
 */
package com.meltavex.igames.ane.util;

import android.util.Log;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 加解码处理类
 */
public class HttpUtil {
	private static final String ENCODE_TYPE = "utf-8";

	/**
	 * 编码，失败时返回原字符串
	 */
	public static String encode(String src) {
		try {
			return URLEncoder.encode(src, ENCODE_TYPE);
		} catch (Exception e) {
			Log.e("PlatformExtension", "Encode error:" + src);
		}
		return src;

	}

	/**
	 * 解码，失败时返回原字符串
	 */
	public static String decode(String src) {
		try {
			return URLDecoder.decode(src, ENCODE_TYPE);
		} catch (Exception e) {
			Log.e("PlatformExtension", "Decode error:" + src);
		}
		return src;
	}
}
