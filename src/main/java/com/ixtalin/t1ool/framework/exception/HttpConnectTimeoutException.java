/*
 * Connection-timeout exception whose message is the app's localized connect-timeout string, so
 * constructing it needs the XActionApplication instance to exist.
 */
package com.ixtalin.t1ool.framework.exception;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.XActionApplication;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpConnectTimeoutException extends ConnectTimeoutException {
	
	private static final long serialVersionUID = 1L;

	public HttpConnectTimeoutException() {
        super(XActionApplication.getInstance().getString(R.string.error_connect_time_out));
    }

}
