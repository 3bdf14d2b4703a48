/*
 * Stand-in for the Sina Weibo SDK class of the same name; the real SDK can't be had here.
 * It reads a token out of a Bundle ("expires_in" is in seconds, as a string) and says whether it
 * is still valid.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String mUid = "";
	private String mToken = "";
	private String mRefreshToken = "";
	private String mPhoneNum = "";
	private long mExpiresTime = 0;	// 过期时间（毫秒）

	private Oauth2AccessToken() {
	}

	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		if (bundle == null) {
			return token;
		}
		token.mUid = bundle.getString("uid", "");
		token.mToken = bundle.getString("access_token", "");
		token.mRefreshToken = bundle.getString("refresh_token", "");
		token.mPhoneNum = bundle.getString("phone_num", "");
		String expiresIn = bundle.getString("expires_in");
		try {
			long seconds = Long.parseLong(expiresIn);
			if (seconds > 0) {
				token.mExpiresTime = System.currentTimeMillis() + seconds * 1000;
			}
		} catch (NumberFormatException e) {
			// 缺少或无效的 expires_in：视为已过期
		}
		return token;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(mToken) && System.currentTimeMillis() < mExpiresTime;
	}

	public String getUid() {
		return mUid;
	}

	public String getToken() {
		return mToken;
	}

	public String getRefreshToken() {
		return mRefreshToken;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}

	public String getPhoneNum() {
		return mPhoneNum;
	}
}
