/*
 * Front door for encoding and decoding: decoding from bytes alone finds the message through a
 * DecodeHelper, decoding from a given message uses its working copy, encoding from a map goes
 * through an EncodeHelper, and the decodeAndFormat methods pass the decoded message to a visitor.
 * Both helpers share the one factory given to the constructor.
 */
package com.telrinia.globaltools.mgp.api;

import com.telrinia.globaltools.mgp.domain.ContainerType;
import com.telrinia.globaltools.mgp.domain.Message;
import com.telrinia.globaltools.mgp.visitor.Visitor;

import java.util.Map;

public class ProtocolApi
{

	private DecodeHelper decodeHelper;
	private EncodeHelper encodeHelper;

	public ProtocolApi(MessageFactory messageFactory)
	{
		decodeHelper = new DecodeHelper(messageFactory);
		encodeHelper = new EncodeHelper(messageFactory);
	}

	public byte[] encode(Message message) throws Exception
	{
		return message.encode();
	}

	public byte[] encode(Map<String, Object> data, byte[] messageId) throws Exception
	{
		return encodeHelper.processMessage(data, messageId).encode();
	}

	public Message decode(Message message, byte[] data) throws Exception
	{
		// The given message serves only as a template here: the data is decoded into what
		// getWorkingCopy returns, and that is what the caller receives.
		Message msg = message.getWorkingCopy();
		msg.decode(data);
		return msg;
	}

	public Message decode(byte[] data) throws Exception
	{
		// The same bytes serve twice: first to pick the message by its command, then as the full
		// content to decode.
		Message msg = decodeHelper.findMessage(data);
		msg.decode(data);
		return msg;
	}
	
	public Message decode(byte[] data, ContainerType type) throws Exception
	{
		Message msg = decodeHelper.findMessage(data, type);
		msg.decode(data);
		return msg;
	}

	public void decodeAndFormat(byte[] data, ContainerType type, Visitor visitor) throws Exception
	{
		decode(data, type).accept(visitor);
	}

	public void decodeAndFormat(byte[] data, byte[] messageId, Visitor visitor) throws Exception
	{
		decode(data).accept(visitor);
	}
	
	public void decodeAndFormat(byte[] data, byte[] messageId, ContainerType type, Visitor visitor) throws Exception
	{
		decode(data, type).accept(visitor);
	}

}
