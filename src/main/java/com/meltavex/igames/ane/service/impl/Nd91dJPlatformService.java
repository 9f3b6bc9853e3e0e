/*
 * Bridges an AIR native extension to the DPay SDK. initApp stores the activity and fValue, then
 * registers exit, recharge, login and logout listeners. From then on the SDK's callbacks report
 * back through status events on the FREContext: a "login" event whose JSON holds the SDK session,
 * the user id and fValue, and an empty "leave" event on logout. The other methods open SDK screens
 * and return at once, so results reach the caller only through these listeners.
 */
package com.meltavex.igames.ane.service.impl;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.bodong.dpaysdk.DPayManager;
import com.bodong.dpaysdk.entity.DPayRechargeOrder;
import com.bodong.dpaysdk.listener.DPayLoginListener;
import com.bodong.dpaysdk.listener.DPayLogoutListener;
import com.bodong.dpaysdk.listener.DPayRechargeListener;
import com.bodong.dpaysdk.listener.DPaySDKExitListener;
import com.meltavex.download.net.APNUtil;
import com.meltavex.igames.ane.service.DummyPlatformService;

import org.json.JSONException;
import org.json.JSONObject;

public class Nd91dJPlatformService extends DummyPlatformService{
	
	private final static String TAG = "Nd91dJPlatformService";
	/**
	 * Sent back in every login payload; it stays "-1" until initApp reads it from parameter 0.
	 */
	private String fValue = "-1";
	
	/**
	 * Captured by the first initApp call and kept; later calls keep that first activity, and the
	 * recharge listener uses it for its toasts.
	 */
	private Activity context = null;
	
	/**
	 * For example, session "s1" and user 42 give an object with uid "42", sessionid "s1" and the
	 * current fValue. A JSONException is only printed, so the keys added before it are still
	 * returned.
	 */
	private String buildJson(String sessionId, String uid) {
		JSONObject jso = new JSONObject();
		try {
			// loginCallback {uid, sessionid, fValue}
			jso.accumulate("uid", uid);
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
	public void initApp(final FREContext freCtx, FREArray params) throws Exception{
		if(context == null){
			context = freCtx.getActivity(); 
		}
		
		fValue = params.getObjectAt(0).getAsString();
		
		Log.i(TAG, "fValue=" + fValue);

		
		DPayManager.init(freCtx.getActivity());
		DPayManager.setRequestedOrientation(0);

		DPayManager.setSDKExitListener(new DPaySDKExitListener() {
			@Override
			public void onExit() {
					Log.i(TAG, "客户端知道你退出了userid=" + DPayManager.getUserId());
					int userId = DPayManager.getUserId();
					// no user logged in: close the activity
					if (userId < 1) {
						APNUtil.closeActivity(freCtx.getActivity());
					}
			}
		});
		
		DPayManager.setRechargeListener(mDPayRechargeListener);
		
		DPayManager.setLoginListener(new DPayLoginListener() {
			@Override
			public void onLogin(){
				// Only a logged-in state is reported; a login callback without a logged-in user
				// sends no event.
				if (DPayManager.isUserLoggedIn()){
					//用户已经登录
					Log.i(TAG, "客户端知道你登录了");
					freCtx.dispatchStatusEventAsync("login", buildJson(DPayManager.getSessionId(), DPayManager.getUserId()+""));
				}
			}
		});
		
		DPayManager.setLogoutListener(new DPayLogoutListener() {
			@Override
			public void onLogout() {
				//用户已经退出
				Log.i(TAG, "客户端知道你注销了");
				freCtx.dispatchStatusEventAsync("leave", "");
			}
		});	
	}
	
	@Override
	public void accountLogin(FREContext freCtx, FREArray params) throws Exception{
		Log.i(TAG, "nd91dj accountLogin");
		// Works as a toggle: with no user logged in it opens the login screen, otherwise it logs
		// the current user out instead.
		if (!DPayManager.isUserLoggedIn()) {
				DPayManager.startLoginActivity(freCtx.getActivity(),"com.bodong.dpaysdk.LoginActivity.third_partner");
		} else {
				Log.i(TAG, "客户端是登录的isLogin=" + DPayManager.isUserLoggedIn());
				DPayManager.logout();
		}
	}
	
	private DPayRechargeListener mDPayRechargeListener = new DPayRechargeListener() {
		@Override
		public void onRechargeSubmitted(DPayRechargeOrder order) {
			/*
			 * order中的rechargeId为此次充值的内部订单号，
			 * uRechargeId为调用充值界面时传入的订单号
			 */
			Log.i(TAG,"订单已经提交平台服务器：" + order.rechargeId + " 开发者传入订单号："+order.uRechargeId + " extra："+order.extra + " 用户充值金额（人民币）："+order.money + " 用户充值金额（游戏币）："+order.amount);
		}

		@Override
		public void onRechargeFinished(DPayRechargeOrder order) {
			// status为充值状态 1为成功，2为失败
			if(order != null){
				// Status 0 gets no toast, so only 1 and 2 give the user feedback; every non-null
				// order is logged either way.
				int rechargeResult = order.status;
				if (rechargeResult == 1){
					Toast.makeText(context, "充值成功", Toast.LENGTH_LONG).show();
				}else if(rechargeResult == 0){
				}else if (rechargeResult == 2) {
					Toast.makeText(context, "充值失败", Toast.LENGTH_LONG).show();
				}
				Log.i(TAG,"充值订单号：" + order.rechargeId + " 开发者传入订单号："+order.uRechargeId + " extra："+order.extra + " 充值订单状态："+order.status + " 用户充值金额（人民币）："+order.money + " 用户充值金额（游戏币）："+order.amount);
			}
			else{
				// A null order gets a closing toast instead of a result toast.
				Toast.makeText(context, "感谢您的使用，欢迎下次回来", Toast.LENGTH_LONG).show();
				Log.i(TAG,"感谢使用点金游戏平台充值，欢迎下次回来");
			}

		}
	};

	@Override
	public String charge(FREContext freCtx, FREArray params) throws Exception{

		// Parameter 0 is the extra text and parameter 1 the order id. The outcome arrives later in
		// mDPayRechargeListener, so null is returned.
		final String extraInfo = params.getObjectAt(0).getAsString();
		final String orderId = params.getObjectAt(1).getAsString();
		Log.i(TAG,"extraInfo"+extraInfo+",orderId="+orderId);
		DPayManager.startRechargeActivity(freCtx.getActivity(), orderId, extraInfo);
		return null;
	}

	@Override
	public String showPlatform(final FREContext freCtx, final FREArray params) throws Exception{
		Log.i(TAG, "showPlatform");
		DPayManager.startUserCenterActivity(freCtx.getActivity());
		return null;
	}

	@Override
	public void shop(final FREContext freCtx, final FREArray params) throws Exception{
		Log.i(TAG, "shop");
		DPayManager.startShoppingMallActivity(freCtx.getActivity());
	}


	@Override
	public void checkVersion(FREContext freCtx, FREArray params)throws Exception {
		Log.i(TAG, "nd checkVersion版本更新......");
		super.checkVersion(freCtx, params);
		Log.i(TAG, "nd checkVersion方法结束");
	}


	@Override
	public String versionUpdate(final FREContext freCtx, final FREArray params) throws Exception{
		// Only logs; no update check is made for this platform.
		Log.i(TAG, "nd91dj versionUpdate版本更新......");
		
		Log.i(TAG, "nd91dj versionUpdate方法结束");
		return null;
	}
	
}
