/*
 * Adds a message name to the events MgpService fires after decoding or validating. getMessageName
 * exposes the name under the filter name MESSAGE_NAME, and both toString forms put it ahead of the
 * parent text.
 */
package com.telrinia.globaltools.mgp.edt.service;

import com.telrinia.globaltools.edt.services.Filter;
import com.telrinia.globaltools.mgp.api.messageformatter.MgpMessageFormatter;

import java.util.Map;

public class MgpResultEvent extends MgpEvent
{

	private static final long serialVersionUID = 1L;
	public static final String MESSAGE_NAME = "spotMessageName";
	private String messageName;

	public MgpResultEvent(EdtMgpType eventType, byte[] encodeData,
			Map<String, Object> decodeData) {
		// Leaves messageName null; through the four-argument parent constructor, valid becomes
		// true and messageId null.
		super(eventType, encodeData, decodeData, (byte[])null);
	}

	public MgpResultEvent(EdtMgpType eventType, byte[] encodeData,
			Map<String, Object> decodeData, boolean valid, String messageName) {
		super(eventType, encodeData, decodeData, valid, (byte[])null);
		this.messageName = messageName;
	}
	
	@Filter(name = MESSAGE_NAME)
	public String getMessageName()
	{
		return messageName;
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\nMessage: " + messageName);
		sb.append(super.toString());
		return sb.toString();
	}
	
	@Override
	public String toString(MgpMessageFormatter formatter)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\nMessage: " + messageName);
		sb.append(super.toString(formatter));
		return sb.toString();
	}
}
