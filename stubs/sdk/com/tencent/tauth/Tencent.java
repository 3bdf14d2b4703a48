/*
 * Stand-in for the Tencent QQ SDK class of the same name; the real SDK can't be had here.
 * No QQ client is installed, so every login ends in the listener's error path.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

public class Tencent {
	public static final int ERROR_NOT_INSTALLED = -1;
	public static final String NOT_INSTALLED_MESSAGE = "未安装QQ客户端";
	public static final String NOT_INSTALLED_DETAIL = "没有安装QQ客户端，无法登录 (QQ client is not installed)";

	private final String mAppId;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		// 没有QQ客户端：直接走错误回调
		if (listener != null) {
			listener.onError(new UiError(ERROR_NOT_INSTALLED, NOT_INSTALLED_MESSAGE, NOT_INSTALLED_DETAIL));
		}
	}
}
