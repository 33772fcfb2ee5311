package com.telrinia.globaltools.mgp.exceptions;

/**
 * The exception is thrown in case when inconsistent data is supplied  
 *
 */
public class MessageDataException extends Exception {

	/**
	 * A checked exception, so callers must catch or declare it when they supply data.
	 */
	public MessageDataException(String msg) {
		super(msg);
	}
	
	public MessageDataException(String msg, Throwable throwable) {
		super(msg, throwable);
	}

}
