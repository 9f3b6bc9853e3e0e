/*
 * Gets an order signed by sending its fields as one JSON object over a plain socket and returning
 * the server's reply as text. Callers set the static debug flag before calling signBilling, and
 * that flag picks the port. The result is null whenever connecting, writing or reading fails.
 */
package com.meltavex.igames.unionpay;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONObject;

/**
 * 银联充值，用来给订单信息签名
 * 
 */
public class Unionpay {

	private static boolean isDebug = true;

	private static final String TAG = "Unionpay";

	public static void setDebug(boolean isDebug) {
		Unionpay.isDebug = isDebug;
	}

	/**
	 * 获取到银联数据签名服务器的连接
	 * 
	 * @return 数据签名服务器连接，调试时使用测试端口
	 */
	private static Socket getHostSocket() throws Exception {
		// 签名服务器地址：系统属性 unionpay.sign.host，默认为正式地址
		String host = System.getProperty("unionpay.sign.host", "203.0.113.10");
		// Debug and release use the same host property and differ only in the port.
		if (isDebug) {
			return new Socket(host, 9015);
		} else {
			return new Socket(host, 9005);
		}
	}

	/**
	 * 给订单信息加签名
	 * 
	 * @param paymentDetail
	 *            订单信息
	 * @return 订单加签后数据
	 */
	public static String signBilling(PaymentDetail paymentDetail) {
		String result = null;
		Socket client = null;
		try {
			client = getHostSocket();
			Log.d(TAG, "Sign:" + client.toString());

			JSONObject data = new JSONObject();
			data.put("appId", paymentDetail.getAppId());
			data.put("ext", paymentDetail.getExt());
			data.put("merchantName", paymentDetail.getMerchantName());
			data.put("merchantOrderAmt",
					String.valueOf(paymentDetail.getMerchantOrderAmt()));
			data.put("merchantOrderId", paymentDetail.getMerchantOrderId());
			data.put("merchantOrderDesc",
					paymentDetail.getMerchantOrderDesc());
			data.put("transTimeout", "");
			data.put("merchantOrderTime",
					paymentDetail.getMerchantOrderTime());
			OutputStream out = client.getOutputStream();
			out.write(data.toString().getBytes("UTF-8"));
			out.flush();
			// Set after the write, so the 10-second limit covers only the read below.
			client.setSoTimeout(10000);
			Log.d(TAG, "DATA:" + data.toString());
			InputStream serverInputStream = client.getInputStream();
			byte[] bs = new byte[1024];
			// One read of up to 1024 bytes is taken as the whole reply; if the stream ends first,
			// len is -1, the String constructor throws and result stays null.
			int len = serverInputStream.read(bs);
			result = new String(bs, 0, len);
			Log.i(TAG, "数据签名服务器响应内容:" + result);
		} catch (Exception e) {
			Log.e(TAG, "银联充值,获取数据签名异常" + e);
		} finally {
			try {
				if (client != null) {
					client.close();
				}
			} catch (IOException e) {
				Log.e(TAG, "银联充值,关闭连接异常" + e);
			}

		}

		return result;
	}

}
