/*
 * Checked exception for an invalidated session, with a localized message and a needForceAlert
 * flag. GlobalExceptionBlockHandler marks the user logged out and shows the login-conflict dialog
 * only when the flag is true.
 */
package com.ixtalin.t1ool.framework.exception;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.XActionApplication;

/**
 * 会话失效异常类
 * 
 */
public class SessionInvalidateException extends Exception{
	
	private static final long serialVersionUID = 4409476823546157375L;
	
	private boolean needForceAlert = false;
	
	/**
	 * Leaves the flag false, so no dialog is shown.
	 */
	public SessionInvalidateException() {
		super(XActionApplication.getInstance().getString(R.string.session_invalide));
	}
	
	public SessionInvalidateException(boolean needAlert) {
		super(XActionApplication.getInstance().getString(R.string.session_invalide));
		this.needForceAlert = needAlert;
	}

	public boolean isNeedForceAlert() {
		return needForceAlert;
	}

	public void setNeedForceAlert(boolean needForceAlert) {
		this.needForceAlert = needForceAlert;
	}
}
