/*
 * Stand-in for the Sina Weibo SDK class of the same name; the real SDK can't be had here.
 * It only holds the app key, redirect URL and scope handed in by the caller.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
	private final String mAppKey;
	private final String mRedirectUrl;
	private final String mScope;

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
		mAppKey = appKey;
		mRedirectUrl = redirectUrl;
		mScope = scope;
	}
}
