package com.telrinia.globaltools.edt.services;

/**
 * Generic exception type for use in the EDT library
 * 
 * @see com.telrinia.globaltools.edt.services.EdtService
 * @see com.telrinia.globaltools.edt.services.EdtServiceManager
 */
public class EdtServiceException extends Exception {

	/**
	 * Serializable through Exception, so the version number matters if exceptions cross a stream.
	 */
	private static final long serialVersionUID = 1L;

	public EdtServiceException() {
		super();
	}

	public EdtServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public EdtServiceException(String message) {
		super(message);
	}

	public EdtServiceException(Throwable cause) {
		super(cause);
	}
	
}
