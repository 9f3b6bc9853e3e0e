/*
 * Connects the game's native-extension calls to the Downjoy SDK. initApp creates the Downjoy
 * instance from four caller values and keeps fValue; the other SDK methods use that instance, so
 * initApp must run first. Login, user-info and logout requests take listeners that turn results
 * into "login", "userinfo" and "leave" status events. Payment and member-center listeners only
 * log. A login failure sends an empty "login" payload, while info and logout failures send
 * nothing.
 */
package com.meltavex.igames.ane.service.impl;

import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.meltavex.igames.ane.service.DummyPlatformService;

import org.json.JSONException;
import org.json.JSONObject;

/*********************************************
 * ANE downjoy平台接口实现
 */
public class DownjoyPlatformService extends DummyPlatformService {
	private static final String TAG = "DownjoyPlatformService";
	/**
	 * Assigned in initApp and null before it.
	 */
	Downjoy downjoy;
	/**
	 * Stays "-1" until initApp runs, and is added only to the login payload, not to the userinfo
	 * payload.
	 */
	private String fValue = "-1";
	
	@Override
	public void initApp(FREContext freCtx, FREArray param) throws Exception {
		Log.i(TAG, "downjoy inited");		
		// Parameter order is fixed: merchantId, appId, serverSeqNum, appKey, fValue.
		String merchantId = param.getObjectAt(0).getAsString();
		String appId = param.getObjectAt(1).getAsString();
		String serverSeqNum = param.getObjectAt(2).getAsString();
		String appKey = param.getObjectAt(3).getAsString();
		fValue = param.getObjectAt(4).getAsString();
		Log.i(TAG, "merchantId"+merchantId+",appId="+appId+",serverSeqNum"+serverSeqNum+",appKey="+appKey);				
		downjoy = Downjoy.getInstance(freCtx.getActivity(), merchantId, appId, serverSeqNum, appKey);		
	}
	
	@Override
	public void accountLogin(final FREContext freCtx, FREArray param) throws Exception {
		// Index 0 is read as an integer and only written to the log.
		Integer serverId = param.getObjectAt(0).getAsInt();		
		Log.i(TAG, "accountLogin serverId="+serverId);	
		// 启动登录界面 
		downjoy.openLoginDialog(freCtx.getActivity(), new CallbackListener() {
			public void onLoginSuccess(Bundle data) {
				String memberId = data.getString("dj_mid");		// 得到用户 id
				String username = data.getString("dj_username");// 得到用户名
				String nickname = data.getString("dj_nickname");// 得到用户昵称
				String token = data.getString("dj_token"); 		// 得到用户 token
				
				try {
					JSONObject json = new JSONObject();
					json.accumulate("memberId", memberId);
					json.accumulate("username", username);
					json.accumulate("nickname", nickname);
					json.accumulate("token", token);
					json.accumulate("fValue", fValue);
					
					String params = json.toString();
					Log.i(TAG, "用户登录信息json-->"+params);
					// The "login" payload carries memberId, username, nickname, token and fValue.
					freCtx.dispatchStatusEventAsync("login", params);
				} catch (JSONException e) {
					Log.e(TAG, "获取用户信息异常"+e);
				}								
			}

			public void onLoginError(DownjoyError error) {
				int errorCode = error.getMErrorCode(); 			// 错误码
				String errorMsg = error.getMErrorMessage(); 	// 错误信息
				Log.d(TAG,"登入downjoy游戏失败:"+errorCode+"|"+errorMsg);
				
				// onLoginError and onError both send an empty "login" payload, so the game gets
				// the same failure signal either way.
				freCtx.dispatchStatusEventAsync("login", "");
			}

			public void onError(Error error) {
				String errorMessage = error.getMessage();	// 错误信息
				Log.d(TAG,"登入downjoy游戏错误:"+errorMessage);
				
				freCtx.dispatchStatusEventAsync("login", "");
			}
		});
	}
	
	@Override
	public String charge(FREContext freCtx, FREArray param) throws Exception {
		
		// The amount arrives as a double and is narrowed to float for the SDK, e.g. 6.0 becomes
		// 6.0f.
		float money = (float)param.getObjectAt(0).getAsDouble();
		String productName = param.getObjectAt(1).getAsString();
		String extInfo = param.getObjectAt(2).getAsString();		
		Log.i(TAG, "charge money="+money+",productName="+productName+",extInfo="+extInfo);
		// Returns whatever openPaymentDialog returns. The listener only logs the order number or
		// the error, so no payment event reaches the game from this class.
		return downjoy.openPaymentDialog(freCtx.getActivity(), money, productName, extInfo, new CallbackListener() {
			public void onPaymentSuccess(String orderNo) {
				Log.i(TAG, "用户downjoy平台充值成功，orderNo： " + orderNo);				
			}

			public void onPaymentError(DownjoyError error, String orderNo) {
				int errorCode = error.getMErrorCode();
				String errorMsg = error.getMErrorMessage();
				Log.i(TAG, "用户downjoy平台充值失败： " + errorCode + "|" + errorMsg + "\n orderNo:" + orderNo);
			}

			public void onError(Error error) {
				Log.i(TAG, "用户downjoy平台充值错误： " + error.getMessage());
			}
		});
	}
	
	
	@Override
	public String showPlatform(FREContext freCtx, FREArray param) throws Exception {
		
		Log.i(TAG, "showPlatform");
		// 启动会员中心界面
		downjoy.openMemberCenterDialog(freCtx.getActivity(), new CallbackListener() {
			public void onMemberCenterBack() {
				Log.i(TAG, "用户进入downjoy平台成功 ");
			}

			public void onMemberCenterError(DownjoyError error) {
				int errorCode = error.getMErrorCode(); 		// 错误码
				String errorMsg = error.getMErrorMessage(); // 错误信息
				Log.i(TAG, "用户进入downjoy平台失败： " + errorCode + "|" + errorMsg);
			}

			public void onError(Error error) {
				String errorMessage = error.getMessage();	// 错误信息
				Log.i(TAG, "用户进入downjoy平台错误： " + errorMessage);
			}
		});
		return null;
	}
	
	/**
	 * Declared static, so it holds no reference to the service and receives the context through
	 * its constructor instead.
	 */
	private static class GetInfoCallBack extends CallbackListener {
		private FREContext freCtx = null;
		public GetInfoCallBack(FREContext fCtx){
			freCtx = fCtx;
		}
		public void onInfoSuccess(Bundle data) {
			String memberId = data.getString("dj_mid"); 				// 得到用户 id
			String username = data.getString("dj_username"); 			// 得到用户名
			String nickname = data.getString("dj_nickname"); 			// 得到用户昵称
			String gender = data.getString("dj_gender"); 				// 得到用户性别
			// dj_level and dj_createdDate are parsed before the try block, so a non-numeric value
			// throws NumberFormatException out of the callback rather than reaching the
			// JSONException handler.
			int level = Integer.parseInt(data.getString("dj_level")); 	// 得到用户级别
			String avatarUrl = data.getString("dj_avatarUrl"); 			// 得到用户头像
			long createdDate = Long.parseLong(data.getString("dj_createdDate")); // 得到用户创建日期
			
			try {
				JSONObject json = new JSONObject();
				json.accumulate("memberId", memberId);
				json.accumulate("username", username);
				json.accumulate("nickname", nickname);
				json.accumulate("gender", gender);
				json.accumulate("level", level);
				json.accumulate("avatarUrl", avatarUrl);
				json.accumulate("createdDate", createdDate);
				
				String params = json.toString();
				Log.i(TAG, "获取downjoy用户信息成功："+params);				
				// The "userinfo" payload carries seven profile fields and no fValue.
				freCtx.dispatchStatusEventAsync("userinfo", params);
			} catch (JSONException e) {
				Log.e(TAG, "获取用户信息异常"+e);
			}	
		}

		public void onInfoError(DownjoyError error) {
			int errorCode = error.getMErrorCode(); 			// 错误码
			String errorMsg = error.getMErrorMessage(); 	// 错误信息
			// Info failures are only logged, so no "userinfo" event is sent in that case.
			Log.i(TAG, "获取downjoy用户信息失败： " + errorCode + "|" + errorMsg);
		}
		public void onError(Error error) {
			String errorMessage = error.getMessage(); 		// 错误信息
			Log.i(TAG, "获取downjoy用户信息错误： " + errorMessage);
		}
	}
	
	@Override
	public void getUserInfo(FREContext freCtx, FREArray param) throws Exception {
		Log.i(TAG, "getUserInfo");
		// 获取用户信息
		downjoy.getInfo(freCtx.getActivity(), new GetInfoCallBack(freCtx));
	}
	
	
	/**
	 * Follows the same pattern as GetInfoCallBack: declared static, with the context supplied
	 * through the constructor.
	 */
	private static class LogoutCallBack extends CallbackListener {
		private FREContext freCtx = null;
		public LogoutCallBack(FREContext fCtx){
			freCtx = fCtx;
		}
		public void onLogoutSuccess() {
			Log.i(TAG, "用户登出downjoy平台成功");
			// A "leave" event with an empty payload signals a successful logout. Logout errors are
			// only logged.
			freCtx.dispatchStatusEventAsync("leave", "");
		}
		public void onLogoutError(DownjoyError error) {
			int errorCode = error.getMErrorCode(); 			// 错误码
			String errorMsg = error.getMErrorMessage(); 	// 错误信息
			Log.i(TAG, "用户登出downjoy平台失败： " + errorCode + "|" + errorMsg);
		}
		public void onError(Error error) {
			Log.i(TAG, "用户登出downjoy平台错误： " + error.getMessage());
		}
	}
	
	@Override
	public void logout(FREContext freCtx, FREArray param) throws Exception {
		Log.i(TAG, "logout");
		downjoy.logout(freCtx.getActivity(), new LogoutCallBack(freCtx));
	}
	
	@Override
	public void checkVersion(FREContext freCtx, FREArray param) throws Exception {
		Log.i(TAG,"downjoy checkVersion版本更新......");
		
		super.checkVersion(freCtx, param);
		Log.i(TAG,"downjoy checkVersion方法结束");
	}

	@Override
	public String versionUpdate(FREContext freCtx, FREArray param) throws Exception {
		Log.i(TAG,"downjoy versionUpdate版本更新......");
		
		Log.i(TAG,"downjoy versionUpdate方法结束");
		return "";
	}
	

	
}
