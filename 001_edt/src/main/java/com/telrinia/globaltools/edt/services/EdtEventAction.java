package com.telrinia.globaltools.edt.services;

/**
 * EdtEventAction is an interface that used as an generic event handling.<br><br>
 * 
 * Implementing this interface gives the users the ability to subscribe to events 
 * and executes a method onInvokeEvent when an event of type T is fired
 */
public interface EdtEventAction<T extends EdtEvent> {
	
	/**
	 * Returns the event class handled by the action
	 */
	public Class<T> getEventClass();

	
	
	
	/**
	 * Return a JMS style selector string.
	 * <p>
	 * For more information about JMS selectors http://java.sun.com/javaee/5/docs/api/index.html?javax/jms/Message.html
	 */
	public String getSubscriptionFilter();
	
	
	/**
	* Invoked when message selector matches the event
	*/
	public void onInvokeEvent(T event);
	
	/*
	 * returns if default Action should be remove after the first onInvokeEvent callback
	 */
	public boolean justOnce();
	
	
	
}
