/*
 * Builds an order from the app id and amount, gets it signed through Unionpay, and on a "0000"
 * response code puts the returned merchant id, order id, time and signature into XML that is
 * handed to the UnionPay plugin. Failures after signing are only logged, so recharge then returns
 * normally without launching the plugin.
 */
package com.meltavex.igames.unionpay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.unionpay.upomp.lthj.util.PluginHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 银联充值
 * 
 */
public class UnionpayService {

	/**
	 * 启动银联插件的命令
	 */
	public static final String CMD_PAY_PLUGIN = "cmd_pay_plugin";

	private static final String TAG = "Unionpay";

	/**
	 * 充值
	 * 
	 * @param appId
	 *            应用编号
	 * @param activity
	 *            支付界面所属activity
	 * @param orderId
	 *            订单号（未使用）
	 * @param amt
	 *            订单金额
	 * @param isDebug
	 *            是否调试,true是测试服务器,false是正式环境
	 */
	public void recharge(final String appId, final Activity activity,
			final String orderId, final int amt, boolean isDebug)
			throws Exception {
		// 构造订单信息
		Date date = new Date();
		// All three formats read the same Date, so the order id and the order time agree.
		SimpleDateFormat sm = new SimpleDateFormat("yyyyMMdd");
		PaymentDetail paymentDetail = new PaymentDetail();
		paymentDetail.setAppId(appId);
		paymentDetail.setExt("");
		paymentDetail.setMerchantName("人人游戏-名将传奇");
		// The amount is scaled by 100, e.g. amt 5 becomes 500.
		paymentDetail.setMerchantOrderAmt(amt * 100);
		paymentDetail.setMerchantOrderDesc("名将传奇-游戏充值");
		// appId needs at least 10 characters; a shorter one throws here, before any signing, and
		// the exception leaves recharge. The id is those 10 characters, then yyyyMMdd, "00" and
		// HHmmss, 26 characters in all.
		String merchantOrderId = appId.substring(0, 10) + sm.format(date);
		SimpleDateFormat sm1 = new SimpleDateFormat("HHmmss");
		merchantOrderId = merchantOrderId + "00" + sm1.format(date);
		paymentDetail.setMerchantOrderId(merchantOrderId);
		SimpleDateFormat sm2 = new SimpleDateFormat("yyyyMMddHHmmss");
		paymentDetail.setMerchantOrderTime(sm2.format(date));

		// 对订单信息进行加签
		Unionpay.setDebug(isDebug);
		String signData = Unionpay.signBilling(paymentDetail);

		try {
			if (signData == null) {
				Log.i(TAG, "获取不到签名数据");
			} else {
				JSONObject data = new JSONObject(signData);
				// getString throws when a key is missing, and the catch below turns that into a
				// log line.
				String resp = data.getString("respCode");
				if (resp != null && "0000".equals(resp))// 数据签名成功
				{
					String xml = buildUnionpayXml(
							data.getString("merchantId"),
							data.getString("merchantOrderId"),
							data.getString("merchantOrderTime"),
							data.getString("sign"));
					Log.i(TAG, "构建的银联xml数据" + xml);

					Bundle mBundle = new Bundle();
					mBundle.putByteArray("xml", xml.getBytes());
					mBundle.putString("action_cmd", CMD_PAY_PLUGIN);
					PluginHelper.LaunchPlugin(activity, mBundle);

				} else {
					Log.i(TAG, "获取到的数据签名响应状态码不正确respCode" + resp);
				}
			}
		} catch (Exception e) {
			Log.i(TAG, "解析json字符串异常json=" + signData);
		}
	}

	/**
	 * 构建银联需要的xml数据
	 * 
	 * @return 构建好的xml数据
	 */
	public static String buildUnionpayXml(String merchantId,
			String merchantOrderId, String merchantOrderTime, String sign) {
		StringBuilder xmlData = new StringBuilder();
		xmlData.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
		xmlData.append("<upomp application=\"LanchPay.Req\" version=\"1.0.0\">");
		xmlData.append("<merchantId>" + merchantId + "</merchantId>");
		xmlData.append("<merchantOrderId>" + merchantOrderId
				+ "</merchantOrderId>");
		xmlData.append("<merchantOrderTime>" + merchantOrderTime
				+ "</merchantOrderTime>");
		xmlData.append("<sign>" + sign + "</sign>");
		xmlData.append("</upomp>");
		return xmlData.toString();
	}

}
