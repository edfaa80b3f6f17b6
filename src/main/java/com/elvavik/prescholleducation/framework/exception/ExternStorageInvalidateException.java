/*
 * Marker checked exception with no message or state; DefaultExceptionHandler has no branch for it
 * and rethrows it.
 */
package com.elvavik.prescholleducation.framework.exception;

public class ExternStorageInvalidateException extends Exception {

	private static final long serialVersionUID = 4665211589425517652L;
	
}
