/*
 * Connects the game's native-extension calls to the Anzhi payment SDK. initApp keeps the activity
 * and the two credential strings, and charge later passes them to AnzhiPayments.getInstance, so
 * initApp must run first. Payment results come back through the PaymentsInterface callbacks at the
 * end of the class. Those callbacks only write to the log and send no status event to the game.
 */
package com.meltavex.igames.ane.service.impl;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.anzhi.pay.utils.AnzhiPayments;
import com.anzhi.pay.utils.PaymentsInterface;
import com.meltavex.igames.ane.service.DummyPlatformService;

/*********************************************
 * ANE 安智平台接口实现
 */
public class AnZhiPlatformService extends DummyPlatformService implements PaymentsInterface{
	private static final String TAG = "AnZhiPlatformService";
	private String appKey = null;
	private String app_secret = null;
	/*主activity*/
	private Activity activity = null;
	@Override
	public void initApp(FREContext freCtx, FREArray param) throws Exception {
		activity = freCtx.getActivity();
		//解析传过来的参数
		//appKey，app_secret
		appKey = param.getObjectAt(0).getAsString();
		app_secret = param.getObjectAt(1).getAsString();
		Log.i(TAG, "appKey="+appKey);			
	}
	@Override
	public String charge(FREContext freCtx, FREArray param) throws Exception {
		//0--pay_point
		int pay_point = param.getObjectAt(0).getAsInt();
		String orderId = param.getObjectAt(1).getAsString();
		// The order id is wrapped as a one-field JSON object string, e.g. "A1" becomes
		// {"orderId":"A1"}, and the SDK passes it back as orderId in its callbacks.
		orderId = "{\"orderId\":\""+orderId+"\"}";
		Log.i(TAG, "num="+pay_point+",appKey="+appKey+",orderId="+orderId);
		AnzhiPayments pay = AnzhiPayments.getInstance(activity,appKey,app_secret);
		// Registering this instance routes the SDK's begin, end, fail and success callbacks to the
		// methods below.
		pay.registerPaymentsCallBack(AnZhiPlatformService.this);
		// The integer pay point is both the float amount and the number in the prompt shown to the
		// user, so 6 is charged as 6.0 and shown as 6元.
		pay.pay(1, (float)pay_point, "安智提示：\n您准备支付 的金额为"+pay_point+"元",orderId);
		// Returns null because the outcome arrives later through the callbacks, not through this
		// return value.
		return null;
	}
	@Override
	public void checkVersion(FREContext freCtx, FREArray param) throws Exception {
		Log.i(TAG,"anzhi checkVersion版本更新......");
		
		super.checkVersion(freCtx, param);
		Log.i(TAG,"anzhi checkVersion方法结束");
	}
	public void onPaymentsBegin() {//计费方法开始
		Log.i(TAG,"onPaymentsBegin");
	}

	public void onPaymentsEnd() {//计费方法结束
		Log.i(TAG,"onPaymentsEnd");
	}

	public void onPaymentsFail(int which, String orderId, String failMsg) {//orderId是订单信息 ， failMsg是取消或失败的信息
		Log.i(TAG,"onPaymentsFail:which:"+which+";orderId:"+orderId+";failMsg:"+failMsg);
	}

	public void onPaymentsSuccess(int which, String orderId, float price) {//orderId是订单信息 ， price是支付的金额
		Log.i(TAG,"onPaymentsSuccess:which:"+which+";orderId:"+orderId+";price:"+price);
	}
	
	

}
