/*
 * Adapter for the server socket service. It builds EdtServerSocketEvent objects that may carry an
 * accepted client socket and publishes CONNECT and CLOSE_SOCKET through invoke. It also offers
 * direct close and connect calls that bypass events by casting service to EdtServerSocketService.
 * callConnectSocket and invokeCloseSocket print failures instead of throwing them.
 */
package com.telrinia.globaltools.edt.services.io.socket;

import com.telrinia.globaltools.edt.services.EdtServiceAdapter;
import com.telrinia.globaltools.edt.services.EdtServiceException;
import com.telrinia.globaltools.edt.services.Issuer;
import com.telrinia.globaltools.edt.services.io.socket.EdtSocketEvent.SocketEventType;

import java.net.Socket;

public class EdtServerSocketAdapter extends EdtServiceAdapter<EdtServerSocketEvent> {

	public EdtServerSocketAdapter(EdtServerSocketService service)throws EdtServiceException {
		super(service);
	}

	@Override
	public EdtServerSocketEvent createEvent(Enum<?> eventType) {
		// An event built without a client socket has no socket definition.
		return createEvent(eventType, null);
	}
	
	public EdtServerSocketEvent createEvent(Enum<?> eventType, Socket clientSocket) {
		return new EdtServerSocketEvent(eventType, clientSocket);
	}
	
	public EdtServerSocketEvent createEvent(Enum<?> eventType, Socket clientSocket, Issuer issuer) {
		return new EdtServerSocketEvent(eventType, clientSocket, issuer);
	}
	
	/**
	 * Closes the listener directly; close itself publishes CLOSE_SOCKET when a listener was open.
	 */
	public void callCloseSocket() {
		((EdtServerSocketService)service).close();
	}
	
	/**
	 * Opens the listener again if it is closed; connection errors are printed, not thrown.
	 */
	public void callConnectSocket() {
		try {
			((EdtServerSocketService)service).connect();
		} catch (EdtSocketException e) {
			e.printStackTrace();
		}
	}
	
	public void invokeConnect(Socket clientSocket) throws EdtServiceException {
		// The event's socket definition describes the given client socket.
		invoke(createEvent(SocketEventType.CONNECT, clientSocket));
	}
	
	public void invokeConnect(Socket clientSocket, Issuer issuer) throws EdtServiceException {
		invoke(createEvent(SocketEventType.CONNECT, clientSocket, issuer));
	}
	
	protected void invokeCloseSocket() {
		try {
			invoke(createEvent(SocketEventType.CLOSE_SOCKET, null));
		} catch (EdtServiceException e) {
			e.printStackTrace();
		}
	}
	


}
