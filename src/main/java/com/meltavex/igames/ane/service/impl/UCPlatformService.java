/*
 * Adapts UC game SDK calls to the AIR extension and reports results back as status events on the
 * FREContext. initApp registers a logout listener, fixes the orientation to landscape, and
 * initializes the SDK with ids taken from its arguments. It also stores fValue, which
 * onLoginSuccess later adds to the login event; fValue stays "-1" unless initApp runs first. Login
 * outcomes become "login" events. The charge and user-center callbacks only restore landscape, and
 * logout calls the SDK's logout and then exitSDK.
 */
package com.meltavex.igames.ane.service.impl;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.meltavex.igames.ane.service.DummyPlatformService;

import org.json.JSONException;
import org.json.JSONObject;

public class UCPlatformService extends DummyPlatformService{
	private static final String TAG = "UCPlatformService";
	private int cpId;
    private int gameId;
    /**
     * Defaults to "-1" until initApp overwrites it from argument slot 2. It is copied unchanged
     * into the login event JSON.
     */
    private String fValue = "-1";
    
    @Override
    public void initApp(final FREContext freCtx,FREArray params) throws Exception{
    	try {
    		//设置登出监听器
			UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>(){
				@Override
				public void callback(int statuscode, String msg) {
					String note = "游戏接收到用户退出通知。" + msg;
					Log.e(TAG,note);
				}
			});
		} catch (UCCallbackListenerNullException e) {
			Log.e(TAG,e.toString());
		}
    	UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE); 
    	GameParamInfo gpi = new GameParamInfo(); 
    	cpId = params.getObjectAt(0).getAsInt();
        gameId = params.getObjectAt(1).getAsInt();
    	fValue = params.getObjectAt(2).getAsString();
    	Log.i(TAG,"fValue="+fValue);
    	gpi.setCpId(cpId); 
    	gpi.setGameId(gameId);
        // The channel id is fixed at 2 instead of being read from the arguments.
        gpi.setChannelId(2);
        Log.i(TAG,"cpId="+cpId+",gameId="+gameId+",channelId="+gpi.getChannelId()+",fValue="+fValue);
        gpi.setFeatureSwitch(new FeatureSwitch(true, true));
        // isdebug is always false here, while the log level passed alongside it stays DEBUG.
        boolean isdebug = false;
		try {
			UCGameSDK.defaultSDK().initSDK(freCtx.getActivity(), UCLogLevel.DEBUG, isdebug,gpi, new UCCallbackListener<String>(){
				@Override
				public void callback(int code, String msg) {
					Log.i(TAG,"initApp code="+code+",msg="+msg);
					// Code 0 dispatches initApp with an empty level, and -100 dispatches it with
					// "fail". Any other code sends no event at all.
					switch (code) {
					case 0 :
						freCtx.dispatchStatusEventAsync("initApp","");
						break;
					case -100:
						freCtx.dispatchStatusEventAsync("initApp","fail");
						break;
					default:
						break; 
					}
				}
			});
			
		} catch (UCCallbackListenerNullException e) {
			Log.d(TAG,"initApp:"+e.getMessage());
		}
    }
    
    
    /**
     * 登入
     */
	@Override
	public void accountLogin(final FREContext freCtx, FREArray params) throws Exception {
		try {
			Log.i(TAG,"accountLogin time="+System.currentTimeMillis());
			UCGameSDK.defaultSDK().login(freCtx.getActivity(), new UCCallbackListener<String>() {

					@Override
					public void callback(int code, String msg) {
						Log.i(TAG,"accountLogin code="+code+",msg="+msg);
						// Code 0 sends login with a JSON level and -10 sends login with an empty
						// level, so the receiver tells them apart by whether the level is empty.
						// Other codes send nothing.
						switch (code) {
						case 0:
							onLoginSuccess(freCtx);
							break;
						case -10:
							onLoginCancel(freCtx);
							break;
						case -600:
							String sid = UCGameSDK.defaultSDK().getSid();
							Log.i(TAG,"退出登录sid"+sid);
							// 没有登录会话时结束进程
							if(sid == null || sid.trim().length() == 0) {
								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(0);
							}
							break;
						default:
							break;
						}
					}
				}); 
		} catch (UCCallbackListenerNullException e) {
			Log.d(TAG,"accountLogin:"+e.getMessage());
		}
	}

	/**
	 * 登入成功
	 * @param freCtx
	 */
	private void onLoginSuccess(final FREContext freCtx){
		try {
			String sid = UCGameSDK.defaultSDK().getSid();
			JSONObject json = new JSONObject();
			// The dispatched level looks like {"sid":"abc","fValue":"-1"}. On a fresh object,
			// accumulate simply sets each key once.
			json.accumulate("sid", sid);
			json.accumulate("fValue", fValue);
			String result = json.toString();
			Log.i(TAG,"用户登录信息json-->"+result);
			freCtx.dispatchStatusEventAsync("login",result);
		} catch (JSONException e) {
			Log.e(TAG,"获取用户信息异常"+e);
		}
	}
	/**
	 * 登入取消
	 * @param freCtx
	 */
	private void onLoginCancel(final FREContext freCtx){
		// Uses the same event name as success but an empty level, which is how cancellation is
		// signalled.
		freCtx.dispatchStatusEventAsync("login","");
	}

	/**
	 * 支付
	 */
	@Override
	public String charge(final FREContext freCtx, FREArray params) throws Exception {
		// Arguments are read by position: slot 0 role id, 1 server id, 2 custom info carried on
		// the order.
		String roleId = params.getObjectAt(0).getAsString();
		int serverId = params.getObjectAt(1).getAsInt();
		String extInfo = params.getObjectAt(2).getAsString();
		Log.i(TAG,"UC charge serverId="+serverId+" roleId="+roleId+",extInfo="+extInfo);
		//设置支付参数
		PaymentInfo pInfo = new PaymentInfo();
		//是否允许连续提交的订单
		pInfo.setAllowContinuousPay(false);	
		//设置此次交易的自定义信息
		pInfo.setCustomInfo(extInfo); 
		//设置角色id
		pInfo.setRoleId(roleId); 
		//设置游戏内部区服id
		pInfo.setServerId(serverId); 
		try { 
			//调用SDK支付，并设置支付结果回调
			UCGameSDK.defaultSDK().pay(freCtx.getActivity(), pInfo, new UCCallbackListener<OrderInfo>() {
				@Override  
				public void callback(int statudcode, OrderInfo orderInfo) {
					Log.i(TAG,"charge callback方法调用"+freCtx.getActivity().getRequestedOrientation());
					// 竖屏时恢复横屏
					if(freCtx.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						freCtx.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
			});
		} catch (UCCallbackListenerNullException e) {
			Log.e(TAG,"charge:"+e.getMessage());
		}
		return "";
	}

	/**
	 * 显示平台功能
	 */
	@Override
	public String showPlatform(final FREContext freCtx, FREArray params) throws Exception {
		try {
			// Same landscape restore as in charge. The status code is ignored and nothing is
			// dispatched.
			UCGameSDK.defaultSDK().enterUserCenter(freCtx.getActivity(), new UCCallbackListener<String>(){
				@Override
				public void callback(int statucode, String msg) {
					Log.i(TAG,"showPlatform callback方法调用"+freCtx.getActivity().getRequestedOrientation());
					// 竖屏时恢复横屏
					if(freCtx.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						freCtx.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
			});
		} catch (UCCallbackListenerNullException e) {
			Log.e(TAG,"showPlatform:"+e.getMessage());
		}
		return "";
	}
	
	@Override
	public void checkVersion(FREContext freCtx, FREArray params) throws Exception {
		Log.i(TAG,"uc checkVersion版本更新......");
		super.checkVersion(freCtx, params);
		Log.i(TAG,"uc checkVersion方法结束");
	}
	
	@Override
	public void logout(FREContext freCtx, FREArray params) throws Exception {
		Log.i(TAG,"uc logout......");
		// Logout runs first, then exitSDK. No login state is checked, so both calls happen on
		// every logout.
		UCGameSDK.defaultSDK().logout();
		Log.i(TAG,"uc UCGameSDK.defaultSDK().logout()......");
		//退出SDK
		UCGameSDK.defaultSDK().exitSDK();
		Log.i(TAG,"uc UCGameSDK.defaultSDK().exitSDK()......");
	}
	
	@Override
	public String versionUpdate(FREContext freCtx, FREArray freArray) throws Exception {
		// Only logs and returns an empty string; unlike checkVersion, it does not call the parent
		// method.
		Log.i(TAG,"uc版本更新......");
		Log.i(TAG,"versionUpdate方法结束");
		return "";
	}
}
