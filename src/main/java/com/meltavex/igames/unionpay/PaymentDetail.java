/*
 * Plain mutable holder of seven order fields. Each has a getter and a setter that stores the value
 * as given, null included, and the class has no checks, no equals and no toString.
 */
package com.meltavex.igames.unionpay;

/**
 * The order that the UnionPay sign server signs.
 */
public class PaymentDetail {
	private String appId;
	private String ext;
	private String merchantName;
	/**
	 * The only numeric field: a whole number, in a unit this class does not define.
	 */
	private int merchantOrderAmt;
	private String merchantOrderDesc;
	private String merchantOrderId;
	/**
	 * Held as text; this class does not check its format.
	 */
	private String merchantOrderTime;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getMerchantName() {
		return merchantName;
	}

	public void setMerchantName(String merchantName) {
		this.merchantName = merchantName;
	}

	public int getMerchantOrderAmt() {
		return merchantOrderAmt;
	}

	public void setMerchantOrderAmt(int merchantOrderAmt) {
		this.merchantOrderAmt = merchantOrderAmt;
	}

	public String getMerchantOrderDesc() {
		return merchantOrderDesc;
	}

	public void setMerchantOrderDesc(String merchantOrderDesc) {
		this.merchantOrderDesc = merchantOrderDesc;
	}

	public String getMerchantOrderId() {
		return merchantOrderId;
	}

	public void setMerchantOrderId(String merchantOrderId) {
		this.merchantOrderId = merchantOrderId;
	}

	public String getMerchantOrderTime() {
		return merchantOrderTime;
	}

	public void setMerchantOrderTime(String merchantOrderTime) {
		this.merchantOrderTime = merchantOrderTime;
	}
}
