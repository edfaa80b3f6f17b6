/*
 * Checked exception for a failed authentication, with no message; its mutable needForceAlert flag
 * tells GlobalExceptionBlockHandler whether to show the re-login dialog.
 */
package com.ixtalin.t1ool.framework.exception;

public class AuthFailException extends Exception {
	
	private static final long serialVersionUID = 3983958693728559651L;
	
	private boolean needForceAlert = false;

	public AuthFailException(boolean needForceAlert) {
		super();
		this.needForceAlert = needForceAlert;
	}

	public boolean isNeedForceAlert() {
		return needForceAlert;
	}

	public void setNeedForceAlert(boolean needForceAlert) {
		this.needForceAlert = needForceAlert;
	}
}
