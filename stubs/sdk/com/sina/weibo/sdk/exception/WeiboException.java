/*
 * Stand-in for the Sina Weibo SDK exception of the same name; the real SDK can't be had here.
 * It carries the message of a failed Weibo call.
 */
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
