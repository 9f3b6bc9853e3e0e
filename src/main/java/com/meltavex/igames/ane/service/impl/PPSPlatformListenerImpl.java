/*
 * Receives PPS SDK callbacks for one FREContext and turns them into status events. A login
 * produces "login" with user JSON, or an empty payload on failure. "leave" and "exitapp" are sent
 * only when the SDK reports that no user is logged in. The last payment status is recorded for
 * getRechargeCode, and each instance keeps its own fValue and code.
 */
package com.meltavex.igames.ane.service.impl;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.pps.sdk.listener.PPSPlatformListener;
import com.pps.sdk.platform.PPSPlatform;
import com.pps.sdk.services.PPSUser;

import org.json.JSONException;
import org.json.JSONObject;

class PPSPlatformListenerImpl extends PPSPlatformListener {

	private final static String TAG = "PPSPlatformListenerImpl";

	private FREContext freCtx;
	/**
	 * Starts at 3 and changes only when paymentResult runs on this instance.
	 */
	private int rechargeCode = 3;
	private String fValue = "-1";
	
	public PPSPlatformListenerImpl(FREContext freCtx, String fValue){
		this.freCtx = freCtx;
		this.fValue = fValue;
	}
	
	@Override
	public void leavePlatform() {
		super.leavePlatform();
		// 用户离开平台
		Log.i(TAG, "用户离开平台 ");
		// 判断用户是否登录
		if (!PPSPlatform.getInstance().isLogin()) {
			Log.i(TAG, "用户退出应用 ");
			freCtx.dispatchStatusEventAsync("exitapp", "");
		}
	}

	@Override
	public void loginResult(int statusCode, PPSUser userInfo) {
		super.loginResult(statusCode, userInfo);

		// Only statuses 1 and 0 are handled; any other status sends no event.
		if(statusCode == 1){
			Log.d(TAG, "成功登入PPS游戏联运平台");		
			onSuccessLogin(freCtx, userInfo);
		}
		if(statusCode == 0){
			Log.d(TAG, "登入PPS游戏联运平台失败");
			freCtx.dispatchStatusEventAsync("login", "");
		}
	}

	@Override
	public void paymentResult(int statusCode) {
		super.paymentResult(statusCode);
		
		// Status 2 is logged as success and anything else as failure; either way the raw status is
		// stored.
		if(statusCode == 2){
			Log.d(TAG, "充值成功");	
		}else{
			Log.d(TAG, "充值失败");
		}
		
		this.rechargeCode = statusCode;
	}

	@Override
	public void logout() {
		super.logout();
		// 判断用户是否登录
		if (!PPSPlatform.getInstance().isLogin()) {
			Log.i(TAG, "用户退出登录平台");
			// The payload is {"leave":"1"}; if building it throws, nothing is sent.
			JSONObject json;
			try {
				json = new JSONObject();
				json.accumulate("leave", "1");
				Log.i(TAG, "用户退出平台json编码="+json.toString());
				freCtx.dispatchStatusEventAsync("leave", json.toString());
			} catch (JSONException e) {
				Log.e(TAG, "用户退出平台异常" + e);
			}
		}
	}
	
	public int getRechargeCode(){
		return this.rechargeCode;
	}
	
	/**
	 * Copies the PPSUser fields plus fValue into one JSON object. A JSONException skips the
	 * dispatch, so the caller then receives no login event at all.
	 */
	private void onSuccessLogin(FREContext freCtx, PPSUser userInfo){
		// 获取用户登录信息
		try {
			JSONObject json = new JSONObject();
			json.accumulate("face", userInfo.face);
			json.accumulate("level", userInfo.level);
			json.accumulate("name", userInfo.name);
			json.accumulate("nickName", userInfo.nickName);
			json.accumulate("ppsDou", userInfo.ppsDou);
			json.accumulate("sign", userInfo.sign);
			json.accumulate("timestamp", userInfo.timestamp);
			json.accumulate("uid", userInfo.uid);
			json.accumulate("fValue", fValue);
			String result = json.toString();
			Log.i(TAG, "用户登录信息json-->" + result);
			freCtx.dispatchStatusEventAsync("login", result);
		} catch (JSONException e) {
			Log.e(TAG, "获取用户信息异常" + e);
		}
	}

}
