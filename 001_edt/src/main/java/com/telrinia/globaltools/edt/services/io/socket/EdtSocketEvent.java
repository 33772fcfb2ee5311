/*
 * Base for socket events; it defines the five socket event types that the client and server
 * services switch on and passes the type and an optional issuer to EdtEvent.
 */
package com.telrinia.globaltools.edt.services.io.socket;

import com.telrinia.globaltools.edt.services.EdtEvent;
import com.telrinia.globaltools.edt.services.Issuer;

public abstract class EdtSocketEvent extends EdtEvent {
	private static final long serialVersionUID = 1L;

	public static enum SocketEventType {
		CONNECT,
		INCOMING_DATA,
		OUTGOING_DATA,
		CLOSE_SOCKET,
		SOCKET_DISCONNECT,
	}

	public EdtSocketEvent(Enum<?> eventType) {
		super(eventType);
	}
	
	public EdtSocketEvent(Enum<?> eventType, Issuer issuer) {
		super(eventType, issuer);
	}
	

}
