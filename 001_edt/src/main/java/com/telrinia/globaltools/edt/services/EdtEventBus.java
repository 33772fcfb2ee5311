package com.telrinia.globaltools.edt.services;

/**
 * EdtEventBus is a publish/subscribe system for decoupled communication between Applications.
 * 
 * @see com.telrinia.globaltools.edt.services.EdtEvent
 */
public interface EdtEventBus {

	/**
	 * Starts the communication and allow flow of events through the bus
	 */
	public abstract void start() throws EdtServiceException;

	
	
	
	/**
	 * Stops any communication and stops message flow through the bus
	 */
	public abstract void stop() throws EdtServiceException;

	
	
	
	/**
	 * Closes the bus and frees any resources
	 */
	public abstract void close();

	
	
	
	/**
	 * Broadcast a message on the Bus
	 * @param event
	 */
	public abstract <T extends EdtEvent> void brodcast(T event) throws EdtServiceException;

	
	
	
	/**
	 * Subscribes an EdtEventAction to the local event bus
	 * @param action the EdtEventAction that will be invoke when the filter param resolves to true 
	 * @param filter A valid JMS Topic format
	 * @see EdtEvent#retreiveFilterProperties()
	 */
	public abstract <T extends EdtEvent> void subscribe(EdtEventAction<T> action, String filter)
			throws EdtServiceException;
	
	

}
