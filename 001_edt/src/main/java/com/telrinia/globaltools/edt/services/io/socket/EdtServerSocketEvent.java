/*
 * Server socket event that, when given an accepted client socket, records it as an
 * EdtSocketDefinition. That definition is named ServerSocket plus the peer port and holds the
 * socket's local port and the peer's numeric address. Without a socket the definition stays null.
 */
package com.telrinia.globaltools.edt.services.io.socket;

import com.telrinia.globaltools.edt.services.Issuer;

import java.net.Socket;

public class EdtServerSocketEvent extends EdtSocketEvent {
	private static final long serialVersionUID = 1L;

	private EdtSocketDefinition socketDefinition = null;

	public EdtServerSocketEvent(Enum<?> eventType, Socket clientSocket) {
		this(eventType, clientSocket, null);
	}
	
	public EdtServerSocketEvent(Enum<?> eventType, Socket clientSocket, Issuer issuer) {
		super(eventType, issuer);

		if (clientSocket != null) {
			socketDefinition = new EdtSocketDefinition("ServerSocket"+ clientSocket.getPort(),EdtClientSocketAdapter.class.getName());
			socketDefinition.setLocalPort(clientSocket.getLocalPort());
			socketDefinition.setUriIdentifier(clientSocket.getInetAddress().getHostAddress());
		}
	}
	
    public String toString(){
    	StringBuilder sb = new StringBuilder();
    	sb.append(super.toString());
    	// Prints Socket Definition: null for events built without a socket.
    	sb.append("\nSocket Definition: "+socketDefinition);
    	return sb.toString();
	}

	public EdtSocketDefinition getSocketDefinition() {
		return socketDefinition;
	}

	

}
