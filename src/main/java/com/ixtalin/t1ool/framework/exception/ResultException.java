/*
 * Wraps a server failure text as the message; a null or empty text makes DefaultExceptionHandler
 * rethrow instead of toasting.
 */
package com.ixtalin.t1ool.framework.exception;

public class ResultException extends Exception{

	private String errorMsg = "";
	
	public ResultException(String failInfo) {
		errorMsg = failInfo;
	}
	
	@Override
	public String toString() {
		return "resultError = " + errorMsg;
	}
	
	@Override
	public String getMessage() {
		return errorMsg;
	}
}
