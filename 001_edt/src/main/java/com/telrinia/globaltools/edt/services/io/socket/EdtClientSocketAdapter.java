/*
 * Turns socket requests into EdtClientSocketEvent objects and hands them to the wrapped client
 * socket service. Each request builds its event through the private createEvent, which sets a
 * type, an optional byte payload and an issuer. callEvent then passes that event to the adapter's
 * call path. invokeSendData skips that path and gives the event straight to the service's
 * onInvokeEvent.
 */
package com.telrinia.globaltools.edt.services.io.socket;

import com.telrinia.globaltools.edt.services.EdtServiceException;
import com.telrinia.globaltools.edt.services.Issuer;
import com.telrinia.globaltools.edt.services.io.DataCommunicationLayer;
import com.telrinia.globaltools.edt.services.io.socket.EdtSocketEvent.SocketEventType;

public class EdtClientSocketAdapter extends EdtSocketAdapter<EdtClientSocketEvent> implements DataCommunicationLayer {
		
	public EdtClientSocketAdapter(EdtClientSocketService service) throws EdtServiceException {
		super(service);
	}
	
	@Override
	public EdtClientSocketEvent createEvent(Enum<?> type) {
		return new EdtClientSocketEvent(type);
	}
	
	public void callCloseSocket(String msg, Issuer issuer) throws EdtServiceException {
		// A null message leaves the event without data, and the service then closes with an empty
		// message.
		callEvent(SocketEventType.CLOSE_SOCKET, msg != null ? msg.getBytes() : null, issuer);
	}
	
	public void callCloseSocket(String msg) throws EdtServiceException {
		callEvent(SocketEventType.CLOSE_SOCKET, msg != null ? msg.getBytes() : null, null);
	}
	
	public void callConnect() throws EdtServiceException {
		callEvent(SocketEventType.CONNECT, null, null);
	}
	
	public void callSendData(byte [] data) throws EdtServiceException {
		// Outgoing data is tagged with the service's own issuer, the issuer that sendDataAction's
		// subscription filter requires.
		callEvent(SocketEventType.OUTGOING_DATA, data, service.getServiceIssuer());
	}
	
	public void invokeSendData(byte [] data) throws EdtServiceException {
		// Bypasses the adapter's call path and hands the event directly to the service's
		// onInvokeEvent.
		service.onInvokeEvent(createEvent(SocketEventType.OUTGOING_DATA, data, service.getServiceIssuer()));
	}
	
	private EdtClientSocketEvent createEvent(SocketEventType eventType, byte [] data, Issuer issuer) throws EdtServiceException {
		EdtClientSocketEvent event = createEvent(eventType);
		event.setData(data);
		event.setIssuer(issuer);
		return event;
	}
	
	private void callEvent(SocketEventType eventType, byte [] data, Issuer issuer) throws EdtServiceException {
		call(createEvent(eventType, data, issuer));
	}

}
