/*
 * Socket event that carries a raw byte payload, used both for bytes read from a peer and for bytes
 * to send. The payload may be null, and toString then prints only the inherited header.
 */
package com.telrinia.globaltools.edt.services.io.socket;

import com.telrinia.globaltools.edt.services.Issuer;
import com.telrinia.globaltools.edt.util.EdtConvert;
import com.telrinia.globaltools.edt.util.EdtStringUtil;

public class EdtClientSocketEvent extends EdtSocketEvent {
	private static final long serialVersionUID = 1L;

	/**
	 * Stored as given, not copied; a caller that reuses a buffer must copy it first, as the reader
	 * thread does.
	 */
	private byte[] data;

	public EdtClientSocketEvent(Enum<?> eventType) {
		this(eventType, null);
	}
	
	public EdtClientSocketEvent(Enum<?> eventType, byte [] data) {
		super(eventType);
		this.data = data;
	}
	
	public EdtClientSocketEvent(Enum<?> eventType, byte [] data, Issuer issuer) {
		super(eventType, issuer);
		this.data = data;
	}
	
	
	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
	
    /**
     * Events with null data, such as SOCKET_DISCONNECT, show their header only.
     */
    public String toString(){
    	StringBuffer sb = new StringBuffer();
    	sb.append(super.toString());
    	if (data == null)
    		return sb.toString();
		sb.append("\nData len: " + data.length);
		// For a 3-byte payload the length line reads 3, followed by the hex form and the same
		// bytes decoded as text.
		sb.append("\nData (hex): " + EdtConvert.bytesToHexString(data, 1));
		sb.append("\nData (asc): " + EdtStringUtil.newString(data));
		return sb.toString();
	}


}
