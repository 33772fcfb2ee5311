/*
 * Tests the RKL Init protocol by building a provider from RklInitProtocol, filling each message
 * type's parameters with generated bytes, encoding and decoding the message, and checking that the
 * decoded fields hold the same bytes. It also looks up message types by name and by command bytes.
 * It saves the built protocol with XstreamPersistenceManager, opens it again in three ways, and
 * checks that the reopened protocol encodes the same frame. Each test gets a fresh provider from
 * builtProvider, and roundTrip returns its encoded frame so that two providers' output can be
 * compared.
 */
package com.telrinia.globaltools.rkl.initprotocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.telrinia.globaltools.mgp.api.ProtocolApi;
import com.telrinia.globaltools.mgp.api.filler.AbstractFiller;
import com.telrinia.globaltools.mgp.api.filler.FieldFiller;
import com.telrinia.globaltools.mgp.domain.ChildElement;
import com.telrinia.globaltools.mgp.domain.ContainerType;
import com.telrinia.globaltools.mgp.domain.Field;
import com.telrinia.globaltools.mgp.domain.Message;
import com.telrinia.globaltools.mgp.domain.Protocol;
import com.telrinia.globaltools.mgp.domain.extensions.FixedLength;
import com.telrinia.globaltools.mgp.exceptions.MessageGeneratorParserException;
import com.telrinia.globaltools.mgp.persistence.ProtocolProvider;
import com.telrinia.globaltools.mgp.persistence.XstreamPersistenceManager;
import com.telrinia.globaltools.mgp.visitor.MapRawVisitor;
import com.telrinia.globaltools.rkl.initprotocol.api.RklInitMessageFactory;
import com.telrinia.globaltools.rkl.initprotocol.api.RklInitMessageType;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RklInitProtocolTest {

	/**
	 * Name of the file that the save calls are expected to write; the third test opens it by this
	 * name.
	 */
	private static final String FILE_NAME = "RKL Init Protocol_7.5.xml";

	private static RklInitMessageFactory factory(ProtocolProvider provider) {
		return new RklInitMessageFactory(provider);
	}

	private static ProtocolProvider builtProvider() throws Exception {
		ProtocolProvider provider = new ProtocolProvider(new XstreamPersistenceManager());
		provider.setProtocolImplementation(new RklInitProtocol());
		return provider;
	}

	/**
	 * Copies the leaves of the visitor's nested maps into one flat map keyed by field name; a name
	 * found at two depths keeps whichever value the iteration reaches last.
	 */
	private static void flatten(Map<?, ?> decoded, Map<String, Object> fields) {
		for (Map.Entry<?, ?> e : decoded.entrySet()) {
			if (e.getValue() instanceof Map)
				flatten((Map<?, ?>) e.getValue(), fields);
			else
				fields.put((String) e.getKey(), e.getValue());
		}
	}

	/** Fills every parameter of the message, encodes it, decodes it back and compares the data. */
	private static byte[] roundTrip(RklInitMessageFactory factory, RklInitMessageType type, ContainerType container)
			throws Exception {
		Message message = factory.getMessage(type, container);
		Map<String, AbstractFiller<?>> fill = new HashMap<String, AbstractFiller<?>>();
		Map<String, byte[]> values = new HashMap<String, byte[]>();
		// Control is filled but never compared after decoding, because the check below skips it.
		values.put("Control", new byte[] { 0x21 });
		for (ChildElement parameter : message.getChildren()) {
			// Only a child whose name changes when "-Parameter" is removed names a field to fill;
			// every other child is skipped.
			String name = parameter.getName().replace("-Parameter", "");
			if (!name.equals(parameter.getName())) {
				Field field = message.findChildElement(Field.class, name).get(0);
				// Fixed-length fields get exactly their maximum length and other fields get 5
				// bytes; byte i is the name's length plus i, so a 6-character name yields
				// 6,7,8,9,10.
				byte[] data = new byte[field.getLength() instanceof FixedLength ? field.getLength().getMaxLength() : 5];
				for (int i = 0; i < data.length; i++)
					data[i] = (byte) (name.length() + i);
				values.put(name, data);
			}
		}
		for (Map.Entry<String, byte[]> value : values.entrySet())
			fill.put(value.getKey(), new FieldFiller(value.getValue()));
		factory.fillMessage(message, fill);
		ProtocolApi api = new ProtocolApi(factory);

		byte[] frame = api.encode(message);
		Message decoded = api.decode(frame, container);
		MapRawVisitor visitor = new MapRawVisitor();
		decoded.accept(visitor);
		Map<String, Object> fields = new HashMap<String, Object>();
		flatten((Map<?, ?>) visitor.getVisitorResult(), fields);

		// The frame's command bytes must lead back to the same type: getByCmd gives the type's
		// name, and getByName turns that name back into the enum.
		assertEquals(type, RklInitMessageType.getByName(RklInitMessageType.getByCmd(frame)));
		for (Map.Entry<String, byte[]> value : values.entrySet())
			if (!value.getKey().equals("Control"))
				assertArrayEquals(value.getValue(), (byte[]) fields.get(value.getKey()), type + " " + value.getKey());
		return frame;
	}

	@Test
	void everyRequestAndResponseRoundTrips() throws Exception {
		RklInitMessageFactory factory = factory(builtProvider());
		for (RklInitMessageType type : factory.getMessageTypes()) {
			// Types whose command is null are not sent as frames, so they are skipped.
			if (type.getCommand() != null) {
				roundTrip(factory, type, ContainerType.REQUEST);
				roundTrip(factory, type, ContainerType.RESPONSE);
			}
		}
	}

	@Test
	void messageTypesAreFoundByNameAndByCommand() {
		assertEquals(RklInitMessageType.SEND_STATE, RklInitMessageType.getByName("Send State"));
		// getByName matches the display name, not the enum constant's name.
		assertNull(RklInitMessageType.getByName("SEND_STATE"));
		assertEquals("GetDeviceID", RklInitMessageType.getByCmd(new byte[] { 1, 0, 0, 2, 0x07, 0x40 }));
		// The command is read at offsets 4 and 5; an unknown pair gives an empty string, not null.
		assertEquals("", RklInitMessageType.getByCmd(new byte[] { 1, 0, 0, 2, 0x07, 0x7F }));
	}

	@Test
	void theSavedProtocolOpensAgainAndWorksAsTheBuiltOne() throws Exception {
		Protocol protocol = builtProvider().getProtocol();
		XstreamPersistenceManager manager = new XstreamPersistenceManager();
		manager.setPersistenceDirectory("target/mgp-protocols");
		manager.save(protocol);
		File saved = new File(manager.getPersistenceDirectory() + FILE_NAME);
		// Saving into target/test-classes places the file on the test classpath; pointing the
		// directory at target/nowhere afterwards means open(FILE_NAME) can only find it as a
		// resource.
		XstreamPersistenceManager onClasspath = new XstreamPersistenceManager();
		onClasspath.setPersistenceDirectory("target/test-classes");
		onClasspath.save(protocol);
		onClasspath.setPersistenceDirectory("target/nowhere");

		assertEquals(protocol, manager.open(saved));
		assertEquals(protocol, manager.open("RKL Init Protocol", "7.5"));
		assertEquals(protocol, onClasspath.open(FILE_NAME));

		ProtocolProvider opened = new ProtocolProvider(manager);
		opened.setProtocolDefinition(FILE_NAME);
		// The protocol read back from the file must encode the same GET_CERT_INFO response frame
		// as the built one.
		assertArrayEquals(roundTrip(factory(builtProvider()), RklInitMessageType.GET_CERT_INFO, ContainerType.RESPONSE),
				roundTrip(factory(opened), RklInitMessageType.GET_CERT_INFO, ContainerType.RESPONSE));

		manager.delete(saved);
		assertFalse(saved.exists());
		// Deleting a file that no longer exists fails with the parser exception.
		assertThrows(MessageGeneratorParserException.class, () -> manager.delete(saved));
		// a file that is no protocol, with no resource of that name, is a parser error
		Files.write(new File(manager.getPersistenceDirectory() + "broken.xml").toPath(), "<broken".getBytes());
		assertThrows(MessageGeneratorParserException.class, () -> manager.open("broken.xml"));
	}
}
