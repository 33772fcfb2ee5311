/*
 * Common base for socket adapters that limits the event type to subclasses of EdtSocketEvent and
 * passes the service to the generic adapter.
 */
package com.telrinia.globaltools.edt.services.io.socket;

import com.telrinia.globaltools.edt.services.EdtService;
import com.telrinia.globaltools.edt.services.EdtServiceAdapter;
import com.telrinia.globaltools.edt.services.EdtServiceException;

public abstract class EdtSocketAdapter<T extends EdtSocketEvent> extends EdtServiceAdapter<T> {	
	
	public EdtSocketAdapter(EdtService<T> service) throws EdtServiceException {
		super(service);
	}

}
