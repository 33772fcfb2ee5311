package com.telrinia.globaltools.edt.services;

/**
 * This is generic interface to all EdtServices.
 * <p>
 * EdtServiceAdapter is used by EDT as the indirection from the an application to the EdtService.
 * The use of this interface allows for decoupled models of the EdtService operations
 * 
 */
public abstract class EdtServiceAdapter<T extends EdtEvent> {

	/**
	 * The wrapped service; every call on the adapter is delegated to it.
	 */
	protected EdtService<T> service;
	
	/**
	 * Instantiates an EdtServiceAdapter wrapper to the EdtService
	 * @param service The EdtService that will be called on from EventAdpater
	 * @throws EdtServiceException
	 */
	public EdtServiceAdapter(EdtService<T> service) throws EdtServiceException {
		this.service = service;
	}
	
	
	
	
	
	/**
	 * This method is invoked at the time of the event.
	 * @param event Value objects that will be passed into service
	 */
	public void invoke(T event) throws EdtServiceException {
		// Asynchronous path: by default the service just broadcasts the event.
		service.onInvokeEvent(event);
	}
	
	
	
	
	
	/**
	 * This method is called to receive the result of the requested event.
	 * This is a synchronous operations.
	 * @param event Value objects that will be passed into service
	 * @return the returned data object
	 */
	public <S> S call(T event, Class<S> returnType) throws EdtServiceException {
		// Synchronous path: runs the service in the caller's thread.
		return service.onCallEvent(event, returnType);
	}
	
	
	
	
	/**
	 * This method is call the service but ignore any values that might be returned. 
	 * This is a synchronous operations.
	 * @param event Value objects that will be passed into service
	 */
	public void call(T event) throws EdtServiceException {
		// A null returnType marks a void call to the service.
		call(event, null);
	}
	
	
	
	
	/**
	 * Convenience method to allow you create events with out having to know about the actual Event type
	 * @param eventType The event type you are trying to create
	 * @return valid EdtEvent as long as the eventType is a valid for event type
	 */
	protected abstract T createEvent(Enum<?> eventType);
	
}
