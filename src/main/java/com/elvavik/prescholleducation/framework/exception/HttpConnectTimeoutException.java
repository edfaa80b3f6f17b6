/*
 * Connection-timeout exception with a fixed user message; DefaultExceptionHandler matches it by
 * type and shows a string resource in place of this text.
 */
package com.elvavik.prescholleducation.framework.exception;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * @ClassName: HttpConnectTimeoutException 
 * @Description: Socket连接超时
 */
public class HttpConnectTimeoutException extends ConnectTimeoutException {

	private static final long serialVersionUID = 1L;

	public HttpConnectTimeoutException() {
		super("网络太不给了，请稍后再试！");
	}
	
}
