/*
 * Builds message instances from the protocol that the current provider returns, looking them up by
 * the message type's name, either among all child elements of class Message or through the
 * protocol's own search by name and container type.
 */
package com.telrinia.globaltools.mgp.api;

import com.telrinia.globaltools.mgp.domain.ContainerType;
import com.telrinia.globaltools.mgp.domain.Message;
import com.telrinia.globaltools.mgp.persistence.ProtocolProvider;

import java.util.List;

public class MessageBuilder
{

	private ProtocolProvider provider;

	/**
	 * Protected, so instances come from this package or subclasses, such as the builder
	 * MessageFactory makes.
	 */
	protected MessageBuilder(ProtocolProvider provider)
	{
		this.provider=provider;
	}

	public void setProtocolProvider(ProtocolProvider provider)
	{
		this.provider=provider;
	}

	public Message buildMessage(MessageType msgtype) throws Exception
	{
		// Only the first match is used; an empty result throws IndexOutOfBoundsException, and the
		// caller gets what getWorkingCopy returns for that match.
		List<Message> message=provider.getProtocol().findChildElement(Message.class, msgtype.getName());
		return message.get(0).getWorkingCopy();
	}

	public Message buildMessage(MessageType msgtype,ContainerType containerType) throws Exception
	{
		List<Message> message=provider.getProtocol().findMessage(msgtype.getName(),containerType);
		return message.get(0).getWorkingCopy();
	}

}
