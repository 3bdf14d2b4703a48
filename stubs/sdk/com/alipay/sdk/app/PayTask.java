/*
 * Stand-in for the Alipay SDK class of the same name; the real SDK can't be had here.
 * There is no Alipay client, so pay() never charges anything: it answers 6001 (not paid).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public static final String NOT_PAID_RESULT =
			"resultStatus={6001};memo={未安装支付宝客户端，支付未完成};result={}";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		return NOT_PAID_RESULT;
	}
}
