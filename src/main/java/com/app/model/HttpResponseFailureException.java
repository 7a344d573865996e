/*
 * Checked exception carrying a numeric code and a message. The base message joins them with a
 * space, for example code 404 and "Not Found" give "404 Not Found".
 */
package com.app.model;

/**
 * 网络请求失败：errorCode为HTTP状态码，连不上或读写出错时为0
 */
public class HttpResponseFailureException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int errorCode;
	private final String errorMsg;

	public HttpResponseFailureException(int errorCode, String errorMsg) {
		super(errorCode + " " + errorMsg);
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
