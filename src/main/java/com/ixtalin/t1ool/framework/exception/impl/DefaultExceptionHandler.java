/*
 * Turns known exception types into toast messages on the given Context. handleException checks the
 * exception against a fixed chain of types and shows either a resource string or the exception's
 * own message. Anything it does not recognise is rethrown, so a caller can handle it elsewhere.
 * Blocking exceptions are always reported as handled.
 */
package com.ixtalin.t1ool.framework.exception.impl;

import android.content.Context;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.framework.exception.AuthFailException;
import com.ixtalin.t1ool.framework.exception.ExceptionHandler;
import com.ixtalin.t1ool.framework.exception.HttpConnectTimeoutException;
import com.ixtalin.t1ool.framework.exception.HttpStatusCodeException;
import com.ixtalin.t1ool.framework.exception.NetworkConnectionException;
import com.ixtalin.t1ool.framework.exception.ResultException;
import com.ixtalin.t1ool.framework.exception.SessionInvalidateException;
import com.ixtalin.t1ool.framework.exception.SocketTimeoutException;
import com.ixtalin.t1ool.utils.UiTools;

import org.apache.http.conn.HttpHostConnectException;

public class DefaultExceptionHandler implements ExceptionHandler{
	
	private Context ctx;
	
	public DefaultExceptionHandler(Context ctx)
	{
		this.ctx = ctx;
	}

	@Override
	public void handleException(Exception e) throws Exception {
		// ResultException is delegated so that an empty server message can still propagate.
		if (e instanceof ResultException) {
			HandlerResultCodeException((ResultException) e);
		} else if (e instanceof SocketTimeoutException) {
			UiTools.showToast(ctx, R.string.alert_transfer_time_out);
		} else if (e instanceof HttpStatusCodeException) {
			// Unlike the other branches, this toast shows the exception's own message text.
			UiTools.showToast(ctx, ((HttpStatusCodeException)e).getMessage());
		} else if (e instanceof HttpConnectTimeoutException) {
			UiTools.showToast(ctx, R.string.alert_network_connect_time_out);
		} else if (e instanceof NetworkConnectionException) {
			UiTools.showToast(ctx, R.string.alert_network_connect_fail);
		} else if (e instanceof AuthFailException) {
			UiTools.showToast(ctx, R.string.alert_auth_has_problem);
		} else if (e instanceof SessionInvalidateException) {
			UiTools.showToast(ctx, "认证状态出现问题，操作失败！");
		} else if (e instanceof HttpHostConnectException) {
			UiTools.showToast(ctx, R.string.alert_exception_cant_connect_to_server);
		} else {
			// Unmatched types reach the caller unchanged.
			throw e;
		}
	}

	private void HandlerResultCodeException(ResultException e) throws Exception {
		
		// Both null and empty messages fail this check; for example, new ResultException("") is
		// rethrown rather than producing an empty toast.
		if (e.getMessage() != null && e.getMessage().length() > 0) {
			UiTools.showToast(ctx, e.getMessage());
		} else {
			throw e;
		}
	}

	@Override
	public boolean handleBlockException(Exception e) throws Exception {
		// Returns true for any exception without looking at it, so nothing is ever blocked here.
		return true;
	}
}
