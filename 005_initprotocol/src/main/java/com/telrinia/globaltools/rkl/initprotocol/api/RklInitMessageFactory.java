package com.telrinia.globaltools.rkl.initprotocol.api;

import com.telrinia.globaltools.mgp.api.MessageFactory;
import com.telrinia.globaltools.mgp.persistence.ProtocolProvider;

import java.util.Arrays;
import java.util.List;

/**
 * The MessageFactory of the RKL Init protocol: its message types are RklInitMessageType's, and a
 * message's command is its two bytes at offsets 4 and 5.
 */
public class RklInitMessageFactory extends MessageFactory {

	public RklInitMessageFactory(ProtocolProvider provider) {
		super(provider);
	}

	@Override
	public List<RklInitMessageType> getMessageTypes() {
		// Arrays.asList gives a fixed-size list, so callers cannot add or remove types through it.
		return Arrays.asList(RklInitMessageType.values());
	}

	/**
	 * Returns bytes 4 and 5 of the message, where RklInitMessageType.getByCmd reads them.
	 */
	@Override
	public byte[] getCommand(byte[] base) {
		// A base of 4 or 5 bytes gets zero bytes as padding, and a shorter one throws.
		return Arrays.copyOfRange(base, 4, 6);
	}
}
