/*
 * Finds which message a raw frame is: the factory extracts the command bytes from the data, and
 * the first known message type whose command matches is built by the factory, optionally for a
 * given container type.
 */
package com.telrinia.globaltools.mgp.api;

import com.telrinia.globaltools.mgp.domain.ContainerType;
import com.telrinia.globaltools.mgp.domain.Message;

import java.util.Arrays;

public class DecodeHelper
{
	private MessageFactory factory;

	public DecodeHelper(MessageFactory factory)
	{
		this.factory = factory;
	}

	public Message findMessage(byte[] data) throws Exception
	{
		return factory.getMessage(getMessageType(data));
	}

	public Message findMessage(byte[] data, ContainerType containerType) throws Exception
	{
		return factory.getMessage(getMessageType(data), containerType);
	}

	private MessageType getMessageType(byte[] data) throws Exception
	{
		// The command is extracted again on each pass; with no matching type, or no types at all,
		// a ProtocolApiException is thrown.
		for (MessageType mt : factory.getMessageTypes())
			if (Arrays.equals(mt.getCommand(), factory.getCommand(data)))
				return mt;
		throw new ProtocolApiException("Message not found");

	}
}
