package com.telrinia.globaltools.mgp.exceptions;

/**
 * The exception is thrown in case validation is failed.
 * Use it in order to implement constraint with exception throwing
 *
 */
public class PredicateException extends Exception {

	/**
	 * A checked exception, so a predicate that throws it forces its callers to handle the failed
	 * constraint.
	 */
	public PredicateException(String message) {
		super(message);
	}

	public PredicateException(Throwable throwable) {
		super(throwable);
	}
	public PredicateException(String message, Throwable throwable) {
		super(message, throwable);
	}
}
