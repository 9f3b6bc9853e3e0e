/*
 * Command-line check that posts sample game, promotion and version codes to an update endpoint
 * through HttpUtils, then prints the UTF-8 response body when a stream comes back.
 */
package com.meltavex.download.net;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class Test {
	public static void main(String[] args) throws Exception {
		HttpUtils http=HttpUtils.getInstall();
		Map<String,String> params=new HashMap<String, String>();
		params.put("gamecode", "1234");
		params.put("promotionCode", "23456");
		params.put("versionCode", "12");
		InputStream stream=http.post("http://update.example/api/checkVersion", params, "utf-8");
		if(stream!=null){
		System.out.println(new String(http.readStream(stream),"utf-8"));
		}
	}
}
