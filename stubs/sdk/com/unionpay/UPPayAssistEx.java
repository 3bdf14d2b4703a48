/*
 * Stand-in for the UnionPay payment SDK class of the same name; the real SDK can't be had here.
 * There is no UnionPay payment plug-in, so nothing is shown and nothing is paid: startPay only
 * records the order info and mode of the last call (a test reads them through the getters) and
 * answers PLUGIN_NOT_FOUND.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
	public static final int PLUGIN_NOT_FOUND = -1;

	private static int sCallCount = 0;
	private static String sLastOrderInfo;
	private static String sLastMode;

	public static synchronized int startPay(Context context, String spId, String sysProvider,
			String orderInfo, String mode) {
		sCallCount++;
		sLastOrderInfo = orderInfo;
		sLastMode = mode;
		return PLUGIN_NOT_FOUND;
	}

	public static synchronized int getCallCount() {
		return sCallCount;
	}

	public static synchronized String getLastOrderInfo() {
		return sLastOrderInfo;
	}

	public static synchronized String getLastMode() {
		return sLastMode;
	}

	// 测试之间清空记录
	public static synchronized void reset() {
		sCallCount = 0;
		sLastOrderInfo = null;
		sLastMode = null;
	}
}
