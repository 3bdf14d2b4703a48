/*
 * Stand-in for the Sina Weibo SDK class of the same name; the real SDK can't be had here.
 * No Weibo client is installed, so every authorization ends in the listener's error path.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	public static final String NOT_INSTALLED_MESSAGE = "未安装微博客户端 (Weibo client is not installed)";

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorizeClientSso(WeiboAuthListener listener) {
		// 没有微博客户端：直接走错误回调
		if (listener != null) {
			listener.onWeiboException(new WeiboException(NOT_INSTALLED_MESSAGE));
		}
	}
}
