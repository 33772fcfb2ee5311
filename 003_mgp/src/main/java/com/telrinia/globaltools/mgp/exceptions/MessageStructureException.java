package com.telrinia.globaltools.mgp.exceptions;

/**
 * The exception is thrown in case when inconsistent Element is attempted to be added to the Message
 *
 */
public class MessageStructureException extends RuntimeException {

	/**
	 * An unchecked exception, so an invalid structure can propagate without being declared at each
	 * call site.
	 */
	public MessageStructureException(String msg) {
		super(msg);
	}

	public MessageStructureException(String msg, Throwable throwable) {
		super(msg, throwable);
	}
}
