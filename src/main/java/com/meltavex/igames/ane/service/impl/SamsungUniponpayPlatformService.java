/*
 * Offers only the union pay path. charge reads the same six positional arguments, and when slot 0
 * is 2 it posts the app id, money and order number to a handler, which calls the shared
 * UnionpayService. initApp only logs, so the activity used for recharge is captured on the first
 * charge call instead.
 */
package com.meltavex.igames.ane.service.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.meltavex.igames.ane.service.DummyPlatformService;
import com.meltavex.igames.unionpay.UnionpayService;

public class SamsungUniponpayPlatformService extends DummyPlatformService {
	private static final String TAG = "SamsungUniponpayPlatformService";
	private Activity activity = null;
	
	private static final int MSGTYPE = 1;
	private static final int UNIONPAY = 2;
	
	private static final UnionpayService unionpayService = new UnionpayService();
		
	@Override 
	public void initApp(FREContext freCtx, FREArray freArray) throws Exception {
		Log.i(TAG,"initApp");
	}
	
	@Override
	public String charge(FREContext freCtx, FREArray freArray) throws Exception {
		// The activity is captured on the first call only; later calls reuse it, even if the
		// context would now return a different one.
		if(activity == null) {
			activity = freCtx.getActivity();
		}
		int rechargeType = freArray.getObjectAt(0).getAsInt();
		String exorderno = freArray.getObjectAt(1).getAsString();
		int waresid = freArray.getObjectAt(2).getAsInt();
		int price = freArray.getObjectAt(3).getAsInt();
		int money = freArray.getObjectAt(4).getAsInt();
		String appid = freArray.getObjectAt(5).getAsString();
		
		Log.i(TAG, "没有使用handler exorderno=" + exorderno + ",waresid=" + waresid
				+ ",price=" + price + ",money=" + money + ",rechargeType=" + rechargeType);

		// Any other type, including 1, is dropped silently and charge still returns null. waresid
		// and price are read but only logged.
		if (UNIONPAY == rechargeType) {
			Message msg = new Message();
			msg.what = MSGTYPE;
			msg.getData().putString("appid", appid);  //应用编号
			msg.getData().putInt("money", money); //充值金额
			msg.getData().putString("orderId", exorderno); //订单编号
			handler.sendMessage(msg);
		}
		return null;
	}
	
	/**
	 * Bound to the looper of the thread that constructs this object. recharge runs on that thread,
	 * and any exception it throws is caught and logged.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSGTYPE) {
				try {
					String appid = msg.getData().getString("appid");
					int money = msg.getData().getInt("money");
					String orderId = msg.getData().getString("orderId");

					Log.i(TAG,"解析handler数据appid=" + appid + ",money=" + money + ",orderId=" + orderId);
					unionpayService.recharge(appid, activity, orderId, money, true);
					
				} catch (Exception e) {
					Log.e(TAG,"充值异常" + e);
				}
			}
		}
	};
	

	@Override
	public void checkVersion(FREContext freCtx, FREArray params) throws Exception {
		Log.i(TAG,"samsung checkVersion版本更新......");
		super.checkVersion(freCtx, params);
		Log.i(TAG,"samsung checkVersion方法结束");
	}
}
