package com.telrinia.globaltools.edt.services.io.socket;

import com.telrinia.globaltools.edt.services.EdtServiceDefinition;

public class EdtSocketDefinition extends EdtServiceDefinition {

	private static final long serialVersionUID = 1L;

	private static final transient String DEFAULT_URI = "127.0.0.1";
	private static final transient int DEFAULT_PORT = 5001;

	/**
	 * The server service listens on this port, while the client service connects to it as the
	 * remote port.
	 */
	private int localPort;
	/**
	 * The client service connects to this host; for sockets handed over by a server it holds the
	 * peer's numeric address.
	 */
	private String uriIdentifier;

	public EdtSocketDefinition(String name, String serviceClass) {
		super(name, serviceClass);
		uriIdentifier = DEFAULT_URI;
		localPort = DEFAULT_PORT;
	}

	public EdtSocketDefinition(String name, String serviceClass, String uri, int port) {
		super(name, serviceClass);
		uriIdentifier = uri;
		localPort = port;
	}

	public int getLocalPort() {
		return localPort;
	}

	public void setLocalPort(int localPort) {
		this.localPort = localPort;
	}

	public String getUriIdentifier() {
		return uriIdentifier;
	}

	public void setUriIdentifier(String uriIdentifier) {
		this.uriIdentifier = uriIdentifier;
	}

	@Override
	public int hashCode() {
		// uriIdentifier must be non-null here and in equals, since methods are called on it.
		return super.hashCode() + localPort + uriIdentifier.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// isInstance also rejects null, so equals(null) is false.
		if (!(EdtSocketDefinition.class.isInstance(obj)))
			return false;

		EdtSocketDefinition def = (EdtSocketDefinition) obj;
		return super.equals(obj) && localPort == def.localPort
				&& uriIdentifier.equals(def.uriIdentifier);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		sb.append(", Uri Identifier: " + uriIdentifier);
		sb.append(", Local Port: " + localPort);
		return sb.toString();
	}

}
