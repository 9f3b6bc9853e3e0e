// Stand-in for the nd91dj (bodong DPay) SDK: a recharge order (status 1 paid, 2 failed).
package com.bodong.dpaysdk.entity;

public class DPayRechargeOrder {
	public String rechargeId;
	public String uRechargeId;
	public String extra;
	public float money;
	public int amount;
	public int status;
}
