/*
 * Stand-in for the Tencent QQ SDK interface of the same name; the real SDK can't be had here.
 * It is the callback for the result of a QQ call.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
