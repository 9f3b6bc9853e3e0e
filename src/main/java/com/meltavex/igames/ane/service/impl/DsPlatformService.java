/*
 * Connects an AIR native extension to the DGC game-center SDK. initApp stores the key, secret and
 * fValue from the ActionScript arguments, then initializes the SDK. accountLogin opens the SDK
 * login view and answers through a "login" status event. On success that event carries a JSON
 * string built by AccountInfo, which also reads the static fValue, so logins before initApp report
 * "-1". charge opens the charge view and returns its string, checkVersion adds logging around the
 * inherited check, and versionUpdate returns an empty string.
 */
package com.meltavex.igames.ane.service.impl;

import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.idreamsky.gamecenter.DGC;
import com.idreamsky.gamecenter.DGCSettings;
import com.idreamsky.gamecenter.payment.PaymentAPI;
import com.meltavex.igames.ane.service.DummyPlatformService;

import org.json.JSONException;
import org.json.JSONObject;

public class DsPlatformService extends DummyPlatformService {
	private static final String TAG = "DsPlatformService";
	
	/**
	 * These are public and static, so each initApp call overwrites them for every instance of this
	 * class.
	 */
	public static String APP_KEY = "YOUR_APP_KEY";
	public static String APP_SECRET = "YOUR_APP_SECRET";
	/**
	 * Holds argv index 2 from initApp and is copied into each login JSON.
	 */
	private static String fValue = "-1";
	@Override
	public void initApp(final FREContext freCxt, FREArray argv)
			throws Exception {

		Log.i(TAG,"ds initApp");
		// The argv order is fixed: 0 key, 1 secret, 2 fValue. A shorter argv makes getObjectAt
		// throw, so DGC.initialize is never reached.
		APP_KEY =  argv.getObjectAt(0).getAsString();
		APP_SECRET = argv.getObjectAt(1).getAsString();
		fValue = argv.getObjectAt(2).getAsString();
		Log.i(TAG,"APP_KEY" + APP_KEY + ",fValue" + fValue );
		//初始化平台
		DGC.initialize(freCxt.getActivity(), new DGCSettings(APP_KEY, APP_SECRET), null);
	}
	
	@Override
	public void accountLogin(final FREContext freCtx,FREArray argv) throws Exception {
		final String extraInfo = argv.getObjectAt(0).getAsString();
		Log.i(TAG,"ds accountLogin extraInfo=" + extraInfo);
		//打开登录界面
        DGC.showLoginView(freCtx.getActivity(), extraInfo, new DGC.LoginListener() {
            @Override
            public void onLoginSucceeded(String extraInfo,
                    String clientId,
                    String userId,
                    String sessionKey) {
                // The payload has the keys gameid, openid, sessionid, ext and fValue, and ext
                // holds the callback's own extraInfo parameter.
                freCtx.dispatchStatusEventAsync("login", new AccountInfo(clientId, userId, sessionKey,extraInfo).toJsonStr());
                
            }
            @Override
            public void onLoginCanceled() {
                // A cancel sends the same "login" event with an empty string, so the ActionScript
                // side can tell failure only by the empty payload.
                freCtx.dispatchStatusEventAsync("login","");
            }
            
        });
        
	}
	
	@Override
	public String charge(FREContext freCxt, FREArray argv) throws Exception {
		// argv[0] goes unchanged to showChargeView, and that call's result is what ActionScript
		// receives.
		String extraInfo = argv.getObjectAt(0).getAsString();
		Log.i(TAG,"ds accountLogin extraInfo=" + extraInfo);
		//打开充值界面
		return PaymentAPI.getInstance(freCxt.getActivity().getApplicationContext()).showChargeView(extraInfo);
	}
	
	@Override
	public void checkVersion(FREContext freCxt,FREArray argv) throws Exception {
		Log.i(TAG,"ds checkVersion版本更新......");
		super.checkVersion(freCxt, argv);
		Log.i(TAG,"ds checkVersion方法结束");
	}
	
	@Override
	public String versionUpdate(FREContext freCxt,FREArray argv) throws Exception {
		Log.i(TAG,"ds versionUpdate版本更新......");
		Log.i(TAG,"ds versionUpdate方法结束");
		// Returns an empty string without calling the SDK.
		return "";
	}
	
	/**
	 * Static nested class, so toJsonStr reads the outer static fValue directly, whatever it is
	 * when the JSON is built.
	 */
	static class AccountInfo {
		private String gameId;
		private String openId;
		private String sessionId;
		private String extraInfo;
		
		public AccountInfo(String clientId,String userId,String sessionKey,String extraInfo) {
			this.gameId = clientId;
			this.openId = userId;
			this.sessionId = sessionKey;
			this.extraInfo = extraInfo;
		}
		
		public String toJsonStr() {
			JSONObject jso = new JSONObject();
			// If accumulate throws, the keys added so far remain and the partial object is still
			// serialized and returned.
			try {
				jso.accumulate("gameid", gameId);
				jso.accumulate("openid", openId);
				jso.accumulate("sessionid", sessionId);
				jso.accumulate("ext", extraInfo);
				jso.accumulate("fValue", fValue);
			} catch (JSONException e) {
				Log.i(TAG, "ds AccountInfo=" + e);
				e.printStackTrace();
			}
			String result = jso.toString();
			Log.i(TAG, "ds result=" + result);
			return result;
		}
	}
}
