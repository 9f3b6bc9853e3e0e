/*
 * Connects the AIR extension to the NdCommplatform SDK singleton. initApp builds the app info from
 * an int id, a key and the activity, keeps fValue, and initialises the SDK in portrait. Login,
 * pay, platform and version update calls are then handed to the SDK. Their asynchronous callbacks
 * report back as "login" and "version" status events on the FREContext.
 */
package com.meltavex.igames.ane.service.impl;

import android.content.pm.ActivityInfo;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.meltavex.igames.ane.service.DummyPlatformService;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NdPlatformService extends DummyPlatformService {

	private final static String TAG = "NdPlatformService";
	/**
	 * Kept after initApp; holds the id, key and activity given to the SDK.
	 */
	NdAppInfo _info;
	private String fValue = "-1";

	/**
	 * For example, uin "1001" and session "abc" give openid "1001", sessionid "abc" and the
	 * fValue. A JSONException is printed, and whatever was added is still returned.
	 */
	private String buildJson(String sessionId, String uin) {
		JSONObject jso = new JSONObject();
		try {
			// loginCallback {openid, sessionid, fValue}
			jso.accumulate("openid", uin);
			jso.accumulate("sessionid", sessionId);
			jso.accumulate("fValue", fValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String result = jso.toString();
		Log.i(TAG, "result=" + result);
		return result;
	}

	
	@Override
	public void initApp(final FREContext freCtx, final FREArray params) throws Exception{
		_info = new NdAppInfo();
		int appId = params.getObjectAt(0).getAsInt();
		_info.setAppId(appId);
		String appKey = params.getObjectAt(1).getAsString();
		_info.setAppKey(appKey);
		_info.setCtx(freCtx.getActivity());
		
		fValue = params.getObjectAt(2).getAsString();
		
		Log.i(TAG,"appId="+appId+",fValue="+fValue);

		Log.i(TAG, "未开启debug模式");

		NdCommplatform.getInstance().initial(0,_info);
		NdCommplatform.getInstance().ndSetScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void accountLogin(final FREContext freCtx, final FREArray params) throws Exception{
		Log.i(TAG, "nd91 accountLogin");

		NdCommplatform.getInstance().ndLogin(freCtx.getActivity(),
				new NdMiscCallbackListener.OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code) {
						// Only code 0 counts as success; every other code is reported as a
						// cancelled login.
						switch (code) {
						case 0:
							onLoginSuccess(freCtx);
							break;
						default:
							onLoginCancel(freCtx);
							break;
						}
					}
				});
	}
	
	private void onLoginSuccess(FREContext freCtx){
		String sessionId = NdCommplatform.getInstance().getSessionId();
		String uin = NdCommplatform.getInstance().getLoginUin();
		freCtx.dispatchStatusEventAsync("login", buildJson(sessionId, uin));
	}

	private void onLoginCancel(FREContext freCtx) {
		// The empty payload on the same "login" event is what tells a failed or cancelled login
		// apart from a successful one, which carries JSON.
		freCtx.dispatchStatusEventAsync("login", "");
	}

	@Override
	public String charge(final FREContext freCtx, final FREArray params) throws Exception{

		final String extraInfo = params.getObjectAt(0).getAsString();
		Log.i(TAG,"extraInfo"+extraInfo);

		// extraInfo must be a JSON object with a string "orderid", or the JSONException leaves
		// charge before any payment starts. For example, {"orderid":"A7"} pays order "A7", and the
		// whole string is passed on as the extra data.
		String orderId = new JSONObject(new JSONTokener(extraInfo)).getString("orderid");

		NdCommplatform.getInstance().ndUniPayForCoin(orderId, 0, extraInfo, freCtx.getActivity());

		return null;
	}

	@Override
	public String showPlatform(final FREContext freCtx, final FREArray params) throws Exception{
		NdCommplatform.getInstance().ndEnterPlatform(0, freCtx.getActivity());
		return null;
	}


	@Override
	public void checkVersion(FREContext freCtx, FREArray params)throws Exception {
		Log.i(TAG, "nd checkVersion版本更新......");
		super.checkVersion(freCtx, params);
		Log.i(TAG, "nd checkVersion方法结束");
	}


	@Override
	public String versionUpdate(final FREContext freCtx, final FREArray params) throws Exception{
		NdCommplatform.getInstance().ndAppVersionUpdate(freCtx.getActivity(), new NdCallbackListener<Integer>() {
			
			@Override
			public void callback(int code, Integer tag) {
				Log.i(TAG, String.format("versionUpdate callback, code:%d,tag:%d", code, tag));
				// Any outcome other than code 0 with tag 2 or 5, non-zero codes included, falls
				// through to the empty "version" event so the caller can continue.
				if (code == 0) {
					switch (tag) {
		            case 2:
		            case 5:
		                // these update results end the process
		                android.os.Process.killProcess(android.os.Process.myPid());
		                System.exit(0);
		                return;
		            default:
		                break;
					}
				}
				freCtx.dispatchStatusEventAsync("version", "");
			}
		});
		return null;
	}
}
