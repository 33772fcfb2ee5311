/*
 * Socket-specific EdtServiceException, thrown when a listener cannot be created or a client
 * connection fails. Each of its four constructors passes its arguments to the matching parent
 * constructor.
 */
package com.telrinia.globaltools.edt.services.io.socket;

import com.telrinia.globaltools.edt.services.EdtServiceException;

public class EdtSocketException extends EdtServiceException{

    private static final long serialVersionUID = 1L;

    public EdtSocketException() {
        super();
    }
    
    public EdtSocketException(String message, Throwable cause) {
        super(message, cause);
    }
    public EdtSocketException (String message){
        super(message);
    }

    public EdtSocketException(Throwable cause) {
        super(cause);
    }

}
