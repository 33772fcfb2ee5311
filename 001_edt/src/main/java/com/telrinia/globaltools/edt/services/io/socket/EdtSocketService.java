/*
 * Base for socket services that adds invokeEvent, which hands an event to onInvokeEvent and prints
 * any EdtServiceException instead of throwing it, so reader and accept threads can publish without
 * handling errors.
 */
package com.telrinia.globaltools.edt.services.io.socket;

import com.telrinia.globaltools.edt.services.EdtService;
import com.telrinia.globaltools.edt.services.EdtServiceDefinition;
import com.telrinia.globaltools.edt.services.EdtServiceException;

public abstract class EdtSocketService<T extends EdtSocketEvent> extends EdtService<T> {
	
	public EdtSocketService(EdtServiceDefinition definition) throws EdtServiceException {
		super(definition);
	}
	
	protected void invokeEvent(T event) {
		try {
			onInvokeEvent(event);
		} catch (EdtServiceException e) {
			e.printStackTrace();
		}
	}

	
	
}
