/*
 * Checked exception with a fixed message saying the location could not be obtained.
 */
package com.elvavik.prescholleducation.framework.exception;

/**
 * 
 * @ClassName: InvalideLocationException 
 * @Description: 无法获取位置信息
 */
public class InvalideLocationException extends Exception {

	public InvalideLocationException() {
		super("无法获取位置信息");
	}
}
