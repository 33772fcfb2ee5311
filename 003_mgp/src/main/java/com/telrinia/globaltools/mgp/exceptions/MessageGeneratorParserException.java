/*
 * Checked exception for inconsistent protocol definitions; each constructor starts the message
 * with the class name.
 */
package com.telrinia.globaltools.mgp.exceptions;

/**
 * The exception is thrown in case when protocol definition contains inconsistencies
 *
 */
public class MessageGeneratorParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public MessageGeneratorParserException() {
		super("MessageGeneratorParserException");
	}

	public MessageGeneratorParserException(String message) {
		// A message "File x does not exist" becomes the class name, a newline, then that text.
		super("MessageGeneratorParserException\n" + message);
	}

	public MessageGeneratorParserException(String message, Throwable cause) {
		super("MessageGeneratorParserException\n" + message, cause);
	}

	@Override
	public void finalize() throws Throwable {
	}
}
