/*
 * Stand-in for the Sina Weibo SDK interface of the same name; the real SDK can't be had here.
 * It is the callback for the result of a Weibo authorization.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
