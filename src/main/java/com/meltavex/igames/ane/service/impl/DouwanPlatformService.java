/*
 * Connects the game's native-extension calls to the Douwan SDK manager. initApp stores a caller
 * value, obtains the manager and creates a Handler bound to the context. accountLogin opens the
 * SDK login view, which replies with message 20 to that Handler. The Handler turns the
 * LoginCallbackInfo into a "login" status event. charge trims the server id and opens the payment
 * view. Both login and charge use manager, so initApp must run first.
 */
package com.meltavex.igames.ane.service.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.douwan.sdk.DouwanSDKManager;
import cn.douwan.sdk.LoginCallbackInfo;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.meltavex.igames.ane.service.DummyPlatformService;

import org.json.JSONException;
import org.json.JSONObject;

/*********************************************
 * ANE 斗蛙平台接口实现
 */
public class DouwanPlatformService extends DummyPlatformService {


	private static final String TAG = "DouWanPlatformService";
	/*斗蛙sdk接口管理类*/
	private DouwanSDKManager manager;	
	
	/*handler，接收消息*/
	private Handler myHandler = null;
	
	/*游戏客户端传来的参数*/
	private String fValue = "-1";
	
	@Override
	public void initApp(FREContext freCtx, FREArray param) throws Exception {
		// fValue stays "-1" until this runs, and it is echoed in every successful login payload.
		fValue = param.getObjectAt(0).getAsString();
		Log.i(TAG, "douwan inited fValue="+fValue);
		manager = DouwanSDKManager.getInstance(freCtx.getActivity());			
		
		myHandler = new MyHander(freCtx);		
		//向游戏客户端回传数据
		freCtx.dispatchStatusEventAsync("initApp", "");
	}
	
	@Override
	public void accountLogin(FREContext freCtx, FREArray param) throws Exception {
		Log.i(TAG, "accountLogin");
		//打开登录界面，结果以消息20回传
		manager.showLoginView(myHandler,20);
	}
	
	/**
	 * Created with no Looper argument, so it handles messages on the thread that ran initApp. It
	 * keeps the context so results can be dispatched as status events.
	 */
	class MyHander extends Handler{
		private FREContext freCtx = null;
		public MyHander(FREContext freCtx){		
			this.freCtx = freCtx;
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20:
				LoginCallbackInfo info = (LoginCallbackInfo) msg.obj;
				// A null reply is only logged, and no event is sent to the game.
				if(info == null){
					Log.i(TAG, "LoginCallbackInfo is null");
					return;
				}
				Log.i(TAG, "LoginCallbackInfo info="+info.toString());
				switch (info.statusCode) {
				
				//标识用户登陆服务器成功
				case 0:					
					// Status 0 means the login succeeded. The SDK's user fields plus fValue become
					// the JSON payload of the "login" event.
					try {
						JSONObject json = new JSONObject();
						json.accumulate("desc", info.desc);
						json.accumulate("sign", info.sign);
						json.accumulate("timestamp", info.timestamp);
						json.accumulate("userid", info.userId);
						json.accumulate("userName", info.userName);
						json.accumulate("fValue", fValue);
						
						String params = json.toString();
						Log.i(TAG, "用户登录信息json-->"+params);
						freCtx.dispatchStatusEventAsync("login", params);
					} catch (JSONException e) {
						Log.e(TAG, "获取用户信息异常"+e);
					}					
					break;
				//标识用户点击了关闭按钮
				case -2:
					// Closing the login view ends the whole app: the activity is finished, the
					// process is killed and the VM exits.
					Log.d(TAG, "登录界面退出close view:"+info.toString());
					freCtx.getActivity().finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
					break;
				//标识用户登录失败
				case -1:
					// A failed login sends an empty "login" payload. Status codes other than 0, -1
					// and -2 send nothing.
					Log.d(TAG, "登入失败:"+info.toString());
					freCtx.dispatchStatusEventAsync("login", "");
					break;
				default:
					break;
				}
				
				break;
			default:
				break;
			}
		}
	};

	@Override
	public String charge(FREContext freCtx, FREArray param) throws Exception {
		
		String serverId = param.getObjectAt(0).getAsString();
		String roleId = param.getObjectAt(1).getAsString();
		String callBackInfo = param.getObjectAt(2).getAsString();
		String serverName = param.getObjectAt(3).getAsString();
		String roleName = param.getObjectAt(4).getAsString();
		Log.i(TAG, "serverId="+serverId+",roleId="+roleId+",extInfo="+callBackInfo+",serverName="+serverName+",roleName="+roleName);
		//对serverId进行处理，提取数字
		char[] chars = serverId.toCharArray();
		// Cuts serverId at its first digit and keeps the rest, e.g. "s12" gives "12" and "srv3a"
		// gives "3a". An id with no digit is passed on unchanged.
		for(int i = 0;i<chars.length;i++){
			if(chars[i] >= '0' && chars[i] <= '9'){
				try {
					serverId = serverId.subSequence(i, chars.length).toString();
					break;
				} catch (Exception e) {
					Log.i(TAG, "解析服务器id错误"+e);
				}				
			}			
		}	
		Log.i(TAG, "解析服务器id="+serverId);
		manager.showPaymentView(serverId, serverName, roleId, roleName, callBackInfo);
		Log.i(TAG, "douwan充值调用成功");
		// Returns an empty string; the payment outcome is not reported through this method.
		return "";
	}

	@Override
	public void checkVersion(FREContext freCtx, FREArray param) throws Exception {
		Log.i(TAG,"douwan checkVersion版本更新......");
		super.checkVersion(freCtx, param);
		Log.i(TAG,"douwan checkVersion方法结束");
	}

	@Override
	public String versionUpdate(FREContext freCtx, FREArray param) throws Exception {
		Log.i(TAG,"douwan versionUpdate版本更新......");
		
		Log.i(TAG,"douwan versionUpdate方法结束");
		return "";
	}
}
