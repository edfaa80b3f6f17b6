/*
 * The message comes from app resources at construction, so the XActionApplication instance must
 * already exist.
 */
package com.ixtalin.t1ool.framework.exception;

import com.ixtalin.t1ool.R;
import com.ixtalin.t1ool.XActionApplication;

/**
 * 获取地理位置失败
 */
public class InvalideLocationException extends Exception {

	public InvalideLocationException() {
		super(XActionApplication.getInstance().getString(R.string.fail_get_location));
	}
	
	
}
