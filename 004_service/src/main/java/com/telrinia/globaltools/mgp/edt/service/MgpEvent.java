/*
 * Carries one protocol message through the service as an event: the encoded bytes, the decoded
 * field map, an optional message id and a validity flag, with the event type held by the EdtEvent
 * base. Every constructor ends in the five-argument one, and all the others set valid to true.
 * getDecodeMap and getDataMap return the same field, as do getRawData and getEncodedData.
 */
package com.telrinia.globaltools.mgp.edt.service;

import com.telrinia.globaltools.edt.services.EdtEvent;
import com.telrinia.globaltools.edt.util.EdtConvert;
import com.telrinia.globaltools.mgp.api.messageformatter.MgpMessageFormatter;

import java.util.Map;

public class MgpEvent extends EdtEvent {
	private static final long serialVersionUID = 1L;
	/**
	 * MgpService dispatches ENCODE, DECODE and VALIDATE events to its handlers and uses
	 * RESPONSE_RESULT for the events it fires after validation.
	 */
	public enum EdtMgpType {ENCODE, DECODE, RESPONSE_RESULT, VALIDATE};
	private Map<String, Object> data;
	/**
	 * Set from a varargs parameter, so a caller that passes no ids gets an empty array, while a
	 * (byte[]) null argument leaves it null.
	 */
	private byte[] messageId;
	private boolean valid;
	
	public MgpEvent(Enum<?> eventType, byte[] encodeData) {
		// Resolves to the byte... overload with a null id array, so messageId stays null and valid
		// becomes true.
		this(eventType, encodeData, (byte[])null);
	}
	
	public MgpEvent(Enum<?> eventType, Map<String, Object> decodeData) {
		this(eventType, (byte[])null, decodeData, (byte[])null);
	}
	
	public MgpEvent(Enum<?> eventType, Map<String, Object> decodeData, byte[] messageIds) {
		this(eventType, null, decodeData, messageIds);
	}

	public MgpEvent(Enum<?> eventType, byte[] encodeData, byte... messageId) {
		this(eventType, encodeData, null, messageId);
	}

	public MgpEvent(Enum<?> eventType, byte[] encodeData, Map<String, Object> decodeData, byte... messageId) {
		this(eventType, encodeData, decodeData, true, messageId);		
	}
	
	public MgpEvent(Enum<?> eventType, byte[] encodeData, Map<String, Object> decodeData, boolean valid, byte... messageId) {
		super(eventType);
		this.data = decodeData;
		this.encodedData = encodeData;
		this.messageId = messageId;
		this.valid = valid;
	}

	public Map<String, Object> getDecodeMap()
	{
		return getDataMap();
	}

	public Map<String, Object> getDataMap()
	{
		return data;
	}

	public void setDecodedValue(Map<String, Object> value) {
		data = value;
	}
	
	private byte[] encodedData;
	
	public byte[] getRawData()
	{
		return getEncodedData();
	}
	
	public byte[] getEncodedData() {
		return encodedData;
	}
	
	
	public byte[] getMessageId() {
		return messageId;
	}
	
	public boolean isValid() {
		return valid;
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append("\nMessageId(hex): " + EdtConvert.bytesToHexString(messageId, 1));
		sb.append("\nData (hex): " + EdtConvert.bytesToHexString(encodedData, 1));
		sb.append("\nDecoded: ");
		if (data != null)
			logMap(data, sb,"\t");
		sb.append("\nValid: " + valid);
		return sb.toString();
	}

	/**
	 * The formatter decides how the map and raw bytes look; messageId and valid are not printed in
	 * this form.
	 */
	public String toString(MgpMessageFormatter formatter)
	{
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append(formatter.formatDecodeData(data, getRawData()));
		return sb.toString();
	}

	// Appends entries line by line; nested maps are flattened with deeper indentation.
	private void logMap(Map<?, ?> map, StringBuffer sb, String tab) {
		for (Map.Entry<?, ?> e : map.entrySet()) {
			// A nested map's own key is not printed, only its entries one tab deeper.
			if(Map.class.isInstance(e.getValue()))
				logMap((Map<?, ?>)e.getValue(), sb, tab + "\t");
			else
				sb.append("\n" + tab + e.getKey() + ": " + e.getValue());
		}
	}
}
