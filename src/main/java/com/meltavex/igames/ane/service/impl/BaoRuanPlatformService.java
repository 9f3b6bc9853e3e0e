/*
 * Connects the game's native-extension calls to the Baoruan LewanSDK. initApp stores five caller
 * parameters and initialises the SDK. accountLogin opens the SDK login and reports the outcome as
 * a "login" status event. charge starts a payment. Login saves the session token in mToken, which
 * charge passes to the SDK, so a charge before a successful login sends the initial empty token.
 */
package com.meltavex.igames.ane.service.impl;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.baoruan.sdk.api.LewanSDK;
import com.baoruan.sdk.utils.CallbackListener;
import com.meltavex.igames.ane.service.DummyPlatformService;

import org.json.JSONException;
import org.json.JSONObject;

/*********************************************
 * ANE 宝软平台接口实现
 */
public class BaoRuanPlatformService extends DummyPlatformService{
	
	private static final String TAG = "BaoRuanPlatformService";
	private String appid = null;
	private String uniquekey = null;
	private Activity activity = null;
	private String cid = null;
	private String key = null;
	private String mToken = "";
	private String info = "";
	private String fValue = "";
	
	/**
	 * Builds the login payload {"openid":..., "sessionid":..., "fValue":...}. On a JSONException
	 * the partly filled object is still serialised, so the game receives whichever keys were added
	 * before the failure.
	 */
	private String buildJson(String sid,String openid){
		
		JSONObject jso = new JSONObject();		
		String result = "";
		try {			
			jso.accumulate("openid", openid);
			jso.accumulate("sessionid", sid);
			jso.accumulate("fValue", fValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		result = jso.toString(); 
		Log.i(TAG,"result="+result);
		return result;
	}
	
	@Override
	public void initApp(FREContext freCtx, FREArray param) throws Exception {
		
		activity = freCtx.getActivity();
		// Parameter order is fixed: appid, uniquekey, cid, key, fValue. cid and key are kept for
		// charge, and fValue is kept for the login payload.
		appid = param.getObjectAt(0).getAsString();
		uniquekey = param.getObjectAt(1).getAsString();
		cid = param.getObjectAt(2).getAsString();
		key = param.getObjectAt(3).getAsString();
		fValue = param.getObjectAt(4).getAsString();
		Log.i(TAG, "appid="+appid+"uniquekey="+uniquekey+",cid="+cid+",fValue="+fValue);			
		LewanSDK.getInstance().initial(activity, appid, uniquekey, "100");
	}

	@Override
	public void accountLogin(FREContext freCtx, FREArray param) throws Exception {		
		Log.i(TAG, "accountLogin---->");		
		LewanSDK.getInstance().login(new CallbackListener() {
			@Override
			public void onSuccess(String token) {
				// The token is stored before the user-info check, so charge can use it even when
				// the check below reports failure.
				mToken = token;				
				info = LewanSDK.getInstance().getUserInfo(token);
				Log.i(TAG, "info---->"+info);
				try {
					String uid = "";
					JSONObject json = new JSONObject(info);					
					// A non-empty reply without an "error" key counts as success. Any other reply
					// sends an empty "login" payload, the same signal the JSONException branch
					// sends.
					if(info.length() > 0 && !json.has("error")){
						uid = json.optString("uid", "");
					}else{
						freCtx.dispatchStatusEventAsync("login","");
						return;
					}
					String resultJason = buildJson(mToken,uid);					
					freCtx.dispatchStatusEventAsync("login",resultJason);
				} catch (JSONException e) {
					Log.e(TAG, "解析用户登录数据json异常json = ");
					freCtx.dispatchStatusEventAsync("login","");
				}
			}
		});
		
	}

	@Override
	public String charge(FREContext freCtx, FREArray param) throws Exception {
		
		String notify_url = param.getObjectAt(0).getAsString();
		String orderId = param.getObjectAt(1).getAsString();
		Log.i(TAG, "notify_url="+notify_url+",orderId="+orderId);
		// The order id is appended directly to the notify URL, e.g. a base ending in "order=" plus
		// id "42" gives "...order=42".
		notify_url= notify_url + orderId;
		Log.i(TAG, "notify_url="+notify_url);
		LewanSDK.getInstance().charge(cid,mToken,notify_url,key);
		return null;
	}

	@Override
	public void checkVersion(FREContext freCtx, FREArray param) throws Exception {
		Log.i(TAG,"baoruan checkVersion版本更新......");
		
		super.checkVersion(freCtx, param);
		Log.i(TAG,"baoruan checkVersion方法结束");
	}

	
}
