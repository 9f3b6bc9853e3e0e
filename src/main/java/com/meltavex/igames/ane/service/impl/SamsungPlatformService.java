/*
 * Routes charge requests from an AIR native extension to one of two payment paths. Type 1 builds a
 * signed request from the app id, key and notify URL that initApp stored, then opens the iapppay
 * checkout; its callback only logs and shows a toast. Type 2 posts the order to a handler, which
 * passes it to the shared UnionpayService. initApp has to run before charge, because both paths
 * read the fields it fills.
 */
package com.meltavex.igames.ane.service.impl;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.iapppay.mpay.ifmgr.IPayResultCallback;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.iapppay.mpay.tools.PayRequest;
import com.meltavex.igames.ane.service.DummyPlatformService;
import com.meltavex.igames.unionpay.UnionpayService;

public class SamsungPlatformService extends DummyPlatformService {
	private static final String TAG = "SamsungPlatformService";
	/**
	 * appId, appKey and notifyurl are set by initApp from argument slots 0 to 2. startPay reads
	 * all three, and appKey is used both to sign the request and to check the returned signature.
	 */
	private String appId = null;
	private String appKey = null;
	private String notifyurl = null;
	/**
	 * Captured in initApp and used by the handler for union pay. It is still null if a union pay
	 * charge arrives before initApp.
	 */
	private Activity activity = null;
	
	/**
	 * Tag set on posted messages and checked in handleMessage; a message with any other what value
	 * is ignored.
	 */
	private static final int MSGTYPE = 1;
	/**
	 * Values expected in argument slot 0 of charge. A type that matches neither starts no payment,
	 * and charge still returns null.
	 */
	private static final int IAPPPAY = 1;
	private static final int UNIONPAY = 2;
	
	/**
	 * Static, so every service object of this class shares one instance.
	 */
	private static final UnionpayService unionpayService = new UnionpayService();
		
	@Override 
	public void initApp(FREContext freCtx, FREArray freArray) throws Exception {
		activity = freCtx.getActivity();
		appId = freArray.getObjectAt(0).getAsString();
		appKey = freArray.getObjectAt(1).getAsString();
		notifyurl = freArray.getObjectAt(2).getAsString();
		Log.i(TAG, "appId=" + appId + ",notifyurl=" + notifyurl);
		SDKApi.init(freCtx.getActivity(), 0, appId);
	}
	
	@Override
	public String charge(FREContext freCtx, FREArray freArray) throws Exception {
		// Arguments are read by position: slot 0 type, 1 order number, 2 ware id, 3 price, 4
		// money, 5 app id. Slots 2 and 3 feed only the iapppay path, and slots 4 and 5 feed only
		// the union pay path.
		int rechargeType = freArray.getObjectAt(0).getAsInt();
		String exorderno = freArray.getObjectAt(1).getAsString();
		int waresid = freArray.getObjectAt(2).getAsInt();
		int price = freArray.getObjectAt(3).getAsInt();
		int money = freArray.getObjectAt(4).getAsInt();
		String appid = freArray.getObjectAt(5).getAsString();
		
		Log.i(TAG, "没有使用handler exorderno=" + exorderno + ",waresid=" + waresid
				+ ",price=" + price + ",money=" + money + ",rechargeType=" + rechargeType);

	
		if (IAPPPAY == rechargeType) {
			startPay(waresid, price, exorderno, freCtx);
		} else if (UNIONPAY == rechargeType) {
			// The union pay path goes through the handler, so recharge runs later on the handler's
			// looper thread. Any exception it throws is logged there and does not reach the caller
			// of charge.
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
	 * Built with no looper argument, so it binds to the looper of the thread that constructs this
	 * service object.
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

	/**
	 * Returns as soon as the checkout is started. The outcome arrives only in the callback, which
	 * shows a toast and logs but sends no event back to the extension context.
	 */
	public void startPay(final int waresid, final int price,final String exorderno,final FREContext freCtx) {
		PayRequest payRequest = new PayRequest();
		payRequest.addParam("notifyurl", notifyurl);
		payRequest.addParam("appid", appId);
		payRequest.addParam("waresid", waresid);
		// Quantity is fixed at 1, so one unit of waresid is bought at the given price.
		payRequest.addParam("quantity", 1);
		payRequest.addParam("exorderno", exorderno);
		payRequest.addParam("price", price);
		payRequest.addParam("cpprivateinfo", "123456");
		Log.e(TAG, "appId="+appId + ",notifyurl="+notifyurl);
		final Activity context =  freCtx.getActivity();
		// The SDK receives this signed parameter string, not the PayRequest object, and the
		// signature depends on appKey.
		String paramUrl = payRequest.genSignedUrlParamString(appKey);

		SDKApi.startPay(context, paramUrl, new IPayResultCallback() {
			@Override
			public void onPayResult(int resultCode, String signValue,

			String resultInfo) {
				Log.i(TAG, "samsung充值返回结果信息resultCode=" + resultCode + ",signValue="+ signValue + ",resultInfo=" + resultInfo);
				switch (resultCode) {
				
				case 1001:// 支付成功
					Log.e(TAG, "signValue = " + signValue);
					// A success code with no signature gets its own toast and stops before the
					// signature check.
					if (signValue == null) {
						Log.e(TAG, "signValue is null ");
						Toast.makeText(context, "没有签名值", Toast.LENGTH_SHORT).show();
						break;
					}
					// The check uses the same appKey that signed the request. Either outcome only
					// changes the toast text; nothing else differs.
					boolean flag = PayRequest.isLegalSign(signValue, appKey);
					if (flag) {
						Log.e("payexample", "islegalsign: true");
						Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
					} else {
						// 验证签名失败后的逻辑处理
						Toast.makeText(context, "支付成功，但是验证签名失败", Toast.LENGTH_SHORT).show();
					}
					break;
				case 1003:// 取消支付
					Toast.makeText(context, "取消支付", Toast.LENGTH_SHORT).show();
					Log.e(TAG, "return cancel");
					break;
				// Every code other than the two handled above, including any unknown one, falls
				// through to here.
				default:// 支付失败
					Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
					Log.e(TAG, "return Error");
					break;
				}
			}
		});

	}
	
	@Override
	public void checkVersion(FREContext freCtx, FREArray params) throws Exception {
		Log.i(TAG,"samsung checkVersion版本更新......");
		super.checkVersion(freCtx, params);
		Log.i(TAG,"samsung checkVersion方法结束");
	}
}
