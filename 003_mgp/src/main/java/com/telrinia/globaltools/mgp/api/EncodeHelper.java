/*
 * Builds a filled message from a map of named values: the message id selects the message type, and
 * the map is turned into fillers, a nested map becoming an array container filler and any other
 * value a field filler, which the factory then applies.
 */
package com.telrinia.globaltools.mgp.api;

import com.telrinia.globaltools.mgp.api.filler.AbstractFiller;
import com.telrinia.globaltools.mgp.api.filler.ArrayContainerFiller;
import com.telrinia.globaltools.mgp.api.filler.FieldFiller;
import com.telrinia.globaltools.mgp.domain.Message;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class EncodeHelper
{
	MessageFactory factory;

	public EncodeHelper(MessageFactory factory)
	{
		this.factory = factory;
	}

	public Message processMessage(Map<String, Object> data, byte[] messageId) throws Exception
	{
		// Only the first type whose command equals messageId is used; if none matches, a plain
		// Exception is thrown.
		for (MessageType mt : factory.getMessageTypes())
			if (Arrays.equals(mt.getCommand(), messageId))
				return factory.getMessage(mt, fillDataMap(data));

		throw new Exception("Message id is not valid");
	}

	private Map<String, AbstractFiller<?>> fillDataMap(Map<String, Object> data)
	{
		Map<String, AbstractFiller<?>> msgData = new HashMap<String, AbstractFiller<?>>();
		// Keys are trimmed, so " len" and "len" land on one entry and the one put last in HashMap
		// iteration order wins; a value that is neither a Map nor a byte array fails with
		// ClassCastException.
		for (String info : data.keySet())
			if (data.get(info) instanceof Map<?, ?>)
				msgData.put(info.trim(), new ArrayContainerFiller(fillDataMap((Map<String, Object>) data.get(info))));
			else
				msgData.put(info.trim(), new FieldFiller((byte[]) data.get(info)));

		return msgData;
	}
}
