// Stand-in for the nd91dj (bodong DPay) SDK: the recharge callbacks.
package com.bodong.dpaysdk.listener;

import com.bodong.dpaysdk.entity.DPayRechargeOrder;

public interface DPayRechargeListener {
	void onRechargeSubmitted(DPayRechargeOrder order);

	void onRechargeFinished(DPayRechargeOrder order);
}
