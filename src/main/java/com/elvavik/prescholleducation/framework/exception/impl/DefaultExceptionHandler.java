/*
 * Turns known failure types into a toast on the given context and rethrows every other type.
 * Callers can therefore tell handled from unhandled by whether handleException throws. The
 * instanceof chain is checked top to bottom and the first match wins. A ResultException without
 * text is rethrown rather than shown. handleBlockException returns true for every input, so this
 * handler never blocks.
 */
package com.elvavik.prescholleducation.framework.exception.impl;

import android.content.Context;

import com.elvavik.prescholleducation.activity.R;
import com.elvavik.prescholleducation.framework.exception.AuthFailException;
import com.elvavik.prescholleducation.framework.exception.ExceptionHandler;
import com.elvavik.prescholleducation.framework.exception.HttpConnectTimeoutException;
import com.ixtalin.t1ool.framework.exception.HttpStatusCodeException;
import com.elvavik.prescholleducation.framework.exception.NetworkConnectionException;
import com.elvavik.prescholleducation.framework.exception.ResultException;
import com.elvavik.prescholleducation.framework.exception.SessionInvalidateException;
import com.elvavik.prescholleducation.utils.UiTools;

import java.net.SocketTimeoutException;

import org.apache.http.conn.HttpHostConnectException;

/**
 * @ClassName: DefaultExceptionHandler 
 * @Description: 默认的异常处理 
 */
public class DefaultExceptionHandler implements ExceptionHandler{

	private Context ctx;

	public DefaultExceptionHandler (Context ctx){
		this.ctx = ctx;
	}

	@Override
	public void handleException(Exception exception) throws Exception{
		// ResultException is tested first so that its own message is shown when present.
		if (exception instanceof ResultException) {
			HandlerResultCodeException((ResultException) exception);
		} else if (exception instanceof SocketTimeoutException) {
			UiTools.showToast(ctx, R.string.alert_transfer_time_out);
		} else if (exception instanceof HttpStatusCodeException) {
			UiTools.showToast(ctx,
					((HttpStatusCodeException) exception).getMessage());
		} else if (exception instanceof HttpConnectTimeoutException) {
			UiTools.showToast(ctx,
					R.string.alert_network_connect_time_out);
		} else if (exception instanceof NetworkConnectionException) {
			UiTools.showToast(ctx,
					R.string.alert_network_connect_fail);
		} else if (exception instanceof AuthFailException) {
			UiTools.showToast(ctx,
					R.string.alert_auth_has_problem);
		} else if (exception instanceof SessionInvalidateException) {
			UiTools.showToast(ctx, "认证状态出现问题，操作失败！");
		} else if (exception instanceof HttpHostConnectException) {
			UiTools.showToast(ctx, R.string.alert_exception_cant_connect_to_server);
		} else {
			// Unknown types propagate; in LoadableAsyncTask they then go to dealUnhandleException.
			throw exception;
		}
	}

	@Override
	public boolean handleBlockException(Exception exception) throws Exception {
		//不做任何处理且不阻断
		return true;
	}
	
	/**
	 * 接口返回错误信息时提示该信息，没有信息时继续抛出异常
	 * 
	 * @param e 异常
	 */
	private void HandlerResultCodeException(ResultException e) throws Exception{
		// A null or empty message rethrows e, so the caller treats it as unhandled; a non-empty
		// message is shown as is.
		if(e.getMessage() != null && e.getMessage().length() > 0)
		UiTools.showToast(ctx, e.getMessage());
		else throw e;
	}
}
