/*
 * Carries no message or fields, so callers can tell it apart only by its type.
 */
package com.ixtalin.t1ool.framework.exception;

/**
 * 外存无效异常
 * 
 */
public class ExternStorageInvalidateException extends Exception {

	private static final long serialVersionUID = 4665211589425517652L;

}
