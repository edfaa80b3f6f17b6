package com.ixtalin.t1ool.framework.exception;

public interface ExceptionHandler {
	
	/**
	 * Handlers either deal with e or rethrow it for the next one.
	 */
	public void handleException(Exception e) throws Exception;
	/**
	 * 
	 * @param e
	 * @return true if handle success
	 * @throws Exception if handle do not success
	 */
	public boolean handleBlockException(Exception e) throws Exception;

}
