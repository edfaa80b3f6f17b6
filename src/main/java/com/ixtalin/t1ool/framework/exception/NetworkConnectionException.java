/*
 * The message comes from app resources; DefaultExceptionHandler ignores it and toasts its own
 * alert string instead.
 */
package com.ixtalin.t1ool.framework.exception;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.XActionApplication;

/**
 * 网络无法连接异常
 * 
 */
public class NetworkConnectionException extends Exception {
	
	public NetworkConnectionException() {
		super(XActionApplication.getInstance().getString(R.string.erro_connection_server));
	}

}
