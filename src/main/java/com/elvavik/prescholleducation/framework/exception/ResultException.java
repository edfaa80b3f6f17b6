/*
 * Carries error text returned with data, exposed through getMessage; DefaultExceptionHandler
 * toasts that text when it is non-empty and rethrows the exception otherwise.
 */
package com.elvavik.prescholleducation.framework.exception;

/**
 * @ClassName: ResultException 
 * @Description: 数据返回异常
 */
public class ResultException extends Exception{

	private String errorMsg = "";

	public ResultException(String failInfo){
		errorMsg = failInfo;
	}
	
	@Override
	public String toString() {
		return "resultError = "+errorMsg;
	}
	
	@Override
	public String getMessage() {
		return errorMsg;
	}
}
