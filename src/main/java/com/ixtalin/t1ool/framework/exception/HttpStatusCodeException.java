package com.ixtalin.t1ool.framework.exception;

/**
 * The server answered with a status other than 200; the message names it.
 */
public class HttpStatusCodeException extends Exception {

	private static final long serialVersionUID = 1L;

	private int statusCode;

	public HttpStatusCodeException(int statusCode, String reason) {
		super("服务器错误：" + statusCode + (reason == null ? "" : " " + reason));
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
