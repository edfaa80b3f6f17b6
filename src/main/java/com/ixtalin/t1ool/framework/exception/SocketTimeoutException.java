/*
 * Extends the standard java.net.SocketTimeoutException under the same simple name, so a catch of
 * the standard type also receives it; the message comes from resources.
 */
package com.ixtalin.t1ool.framework.exception;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.XActionApplication;

public class SocketTimeoutException extends java.net.SocketTimeoutException {
    private static final long serialVersionUID = 2L;

    public SocketTimeoutException() {
        super(XActionApplication.getInstance().getString(R.string.error_transfer_data_time_out));
    }
}
