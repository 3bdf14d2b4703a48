/*
 * Stand-in for the Tencent QQ SDK class of the same name; the real SDK can't be had here.
 * It carries the code, message and detail of a failed QQ call.
 */
package com.tencent.tauth;

public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;

	public UiError(int errorCode, String errorMessage, String errorDetail) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.errorDetail = errorDetail;
	}
}
