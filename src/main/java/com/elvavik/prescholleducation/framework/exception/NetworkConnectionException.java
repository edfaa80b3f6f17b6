/*
 * Checked exception with a fixed message asking the user to check the network;
 * DefaultExceptionHandler shows a connect-fail string for it.
 */
package com.elvavik.prescholleducation.framework.exception;

/**
 * @ClassName: NetworkConnectionException 
 * @Description: 连接服务器失败异常
 */
public class NetworkConnectionException extends Exception{

	public NetworkConnectionException() {
		super("连接服务器错误! 请检查网络配置!");
	}

}
