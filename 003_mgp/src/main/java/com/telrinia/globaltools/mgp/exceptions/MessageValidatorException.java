package com.telrinia.globaltools.mgp.exceptions;

/**
 * The exception is thrown in case validation is failed.
 *
 */
public class MessageValidatorException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * A checked exception, so every caller of a validation step has to handle the failure.
	 */
	public MessageValidatorException(String message) {
		super(message);
	}

	public MessageValidatorException(String message, Throwable cause) {
		super(message, cause);
	}
}
