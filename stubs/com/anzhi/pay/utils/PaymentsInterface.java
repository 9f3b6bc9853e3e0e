// Stand-in for the anzhi payment SDK: the payment callbacks.
package com.anzhi.pay.utils;

public interface PaymentsInterface {
	void onPaymentsBegin();

	void onPaymentsEnd();

	void onPaymentsFail(int which, String orderId, String failMsg);

	void onPaymentsSuccess(int which, String orderId, float price);
}
