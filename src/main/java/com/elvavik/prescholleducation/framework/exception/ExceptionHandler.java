package com.elvavik.prescholleducation.framework.exception;

/**
 * @ClassName: ExceptionHandler 
 * @Description: 异常处理接口
 */
public interface ExceptionHandler {

	/**
	 * 该方法里处理的是不会阻断流程的异常
	 */
	void handleException(Exception exception) throws Exception;
	
	/**
	 * 业务逻辑处理流程需要阻断的异常,
	 * 如果返回false表示阻断，返回true则继续
	 */
	boolean handleBlockException(Exception exception) throws Exception;
}
