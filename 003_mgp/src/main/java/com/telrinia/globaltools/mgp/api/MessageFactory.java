/*
 * Base for one protocol's message catalogue: subclasses list the message types and say how to pull
 * command bytes out of a frame, while this class builds messages through its own MessageBuilder
 * and fills them through a MessageFiller, both made once in the constructor.
 */
package com.telrinia.globaltools.mgp.api;

import com.telrinia.globaltools.mgp.api.filler.AbstractFiller;
import com.telrinia.globaltools.mgp.api.filler.MessageFiller;
import com.telrinia.globaltools.mgp.domain.ContainerType;
import com.telrinia.globaltools.mgp.domain.Message;
import com.telrinia.globaltools.mgp.persistence.ProtocolProvider;

import java.util.List;
import java.util.Map;

public abstract class MessageFactory
{

	private MessageBuilder builder;
	private MessageFiller filler;

	public MessageFactory(ProtocolProvider provider)
	{
		this.builder = new MessageBuilder(provider);
		this.filler = new MessageFiller();
	}

	public Message getMessage(MessageType msgType) throws Exception
	{
		return builder.buildMessage(msgType);
	}
	
	public Message getMessage(MessageType msgType, ContainerType containerType) throws Exception
	{
		return builder.buildMessage(msgType, containerType);
	}

	public void fillMessage(Message msg, Map<String, AbstractFiller<?>> data) throws Exception
	{
		filler.fill(msg, data);
	}

	/**
	 * Builds a message for the type, then fills it from the map, so the fillers write into the
	 * newly built message; the container-type overload builds only and fills nothing.
	 */
	public Message getMessage(MessageType msgType, Map<String, AbstractFiller<?>> data) throws Exception
	{
		Message m = getMessage(msgType);
		fillMessage(m, data);
		return m;
	}

	/*Id of all messages that can be found in this protocol*/
	public abstract List<? extends MessageType> getMessageTypes();

	/*Extracts the command bytes from the incoming data*/
	public abstract byte[] getCommand(byte[] base);
}
