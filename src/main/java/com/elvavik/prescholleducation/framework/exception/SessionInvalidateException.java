/*
 * Session failure with a fixed multi-login message and a force-alert flag read by
 * GlobalExceptionBlockHandler; when the flag is true, it shows the login-conflict dialog and
 * blocks doPostJob.
 */
package com.elvavik.prescholleducation.framework.exception;

/**
 * @ClassName: SessionInvalidateException 
 * @Description: session失效异常
 */
public class SessionInvalidateException extends Exception {

	private static final long serialVersionUID = 4409476823546157375L;

	private boolean need_force_alert = false;
	
	/**
	 * The flag stays false here, so the block handler lets the flow continue.
	 */
	public SessionInvalidateException() {
		super("用户认证出错，检查是否在多个端登陆！");
	}

	public SessionInvalidateException(boolean need_alert) {
		super("用户认证出错，检查是否在多个端登陆！");
		need_force_alert = need_alert;
	}

	public boolean isNeedForceAlert() {
		return need_force_alert;
	}

	public void setNeedForceAlert(boolean forceAlert) {
		this.need_force_alert = forceAlert;
	}
}
