/*
 * Extends java.net.SocketTimeoutException with a fixed transfer-timeout message, so
 * DefaultExceptionHandler's java.net type check matches it too.
 */
package com.elvavik.prescholleducation.framework.exception;

/**
 * @ClassName: SocketTimeoutException 
 * @Description: Socket传输超时
 */
public class SocketTimeoutException extends
		java.net.SocketTimeoutException {

	private static final long serialVersionUID = 2L;

	public SocketTimeoutException() {
		super("传输数据超时！");
	}

}
