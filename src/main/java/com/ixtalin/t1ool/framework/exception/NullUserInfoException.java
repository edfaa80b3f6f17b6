/*
 * The message is read from app resources when constructed, which needs the XActionApplication
 * instance to be available.
 */
package com.ixtalin.t1ool.framework.exception;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.XActionApplication;

/**
 * 用户信息为空的异常
 * 
 */
public class NullUserInfoException extends Exception {

	public NullUserInfoException() {
		super(XActionApplication.getInstance().getString(R.string.login_fail_null_info));
	}
	
	
}
