/*
 * Checked exception for failed authentication, carrying a flag that tells
 * GlobalExceptionBlockHandler whether to force an alert dialog and stop the calling flow.
 */
package com.elvavik.prescholleducation.framework.exception;

/**
 * @ClassName: AuthFailException 
 * @Description: 认证失败异常
 */
public class AuthFailException extends Exception{

	private static final long serialVersionUID = 3983958693728559651L;
	private boolean need_force_alert = false;
	
	public AuthFailException(boolean need_force_alert) {
		this.need_force_alert = need_force_alert;
	}

	public boolean isNeedForceAlert(){
		return need_force_alert;
	}
	
	
	public void setNeedForceAlert(boolean forceAlert) {
		this.need_force_alert = forceAlert;
	}
}
