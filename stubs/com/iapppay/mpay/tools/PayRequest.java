// Stand-in for the iApppay (samsung) SDK: a payment request, URL-encoded and signed with the app key
// (MD5 over the parameters and the key), and the check of such a signature.
package com.iapppay.mpay.tools;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;

public class PayRequest {
	private static final String SIGN = "&sign=";
	private final StringBuilder params = new StringBuilder();

	public void addParam(String name, Object value) {
		try {
			params.append(params.length() == 0 ? "" : "&").append(name).append('=')
					.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String genSignedUrlParamString(String appKey) {
		return params + SIGN + sign(params.toString(), appKey);
	}

	public static boolean isLegalSign(String signValue, String appKey) {
		int index = signValue == null ? -1 : signValue.lastIndexOf(SIGN);
		return index >= 0 && signValue.substring(index + SIGN.length()).equals(sign(signValue.substring(0, index), appKey));
	}

	private static String sign(String data, String appKey) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((data + "&key=" + appKey).getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
