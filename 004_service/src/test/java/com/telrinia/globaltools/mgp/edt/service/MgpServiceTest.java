/*
 * Tests the MGP service through the adapter the service manager holds under "MgpDefinition".
 * Request maps are encoded into frames with a CRC, responses are decoded by their command, and the
 * results are broadcast as events that EventCatchers pick out by a filter expression. One test
 * registers a second service with its own protocol and validator. fields() flattens decoded maps
 * so fields can be looked up by name.
 */
package com.telrinia.globaltools.mgp.edt.service;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinia.globaltools.edt.bootstrap.EdtServiceContext;
import com.telrinia.globaltools.edt.services.EdtServiceDefinition;
import com.telrinia.globaltools.edt.services.EdtServiceManager;
import com.telrinia.globaltools.edt.services.EventCatcher;
import com.telrinia.globaltools.edt.services.crypto.CRC16_8005;
import com.telrinia.globaltools.edt.util.EdtConvert;
import com.telrinia.globaltools.mgp.api.ProtocolApi;
import com.telrinia.globaltools.mgp.api.messageformatter.MgpMessageFormatterType;
import com.telrinia.globaltools.mgp.edt.service.MgpEvent.EdtMgpType;
import com.telrinia.globaltools.mgp.persistence.ProtocolProvider;
import com.telrinia.globaltools.rkl.initprotocol.RklInitProtocol;
import com.telrinia.globaltools.rkl.initprotocol.api.RklInitMessageFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class MgpServiceTest {

	/** A TransferSysKey response: SOH, Control, length 6, Id 074A, RC of 2 bytes, CRC. */
	static final byte[] RESPONSE = EdtConvert.hexStringToBytes("01 30 0006 074A 0002 0000 1234");

	/** The field values of a decoded map, nested containers flattened. */
	static Map<String, Object> fields(Map<?, ?> decoded) {
		Map<String, Object> fields = new HashMap<String, Object>();
		// Nested maps are merged into the same result, so a name found twice keeps the last value
		// met.
		for (Map.Entry<?, ?> e : decoded.entrySet()) {
			if (e.getValue() instanceof Map)
				fields.putAll(fields((Map<?, ?>) e.getValue()));
			else
				fields.put((String) e.getKey(), e.getValue());
		}
		return fields;
	}

	private static MgpServiceAdapter mgp() throws Exception {
		// "MgpDefinition" is not registered in these tests; the adapter comes from the service
		// context as it stands.
		return (MgpServiceAdapter) EdtServiceContext.getServiceManager().getServiceAdapter("MgpDefinition");
	}

	@Test
	void encodesARequestFrameWithItsCrcAndBroadcastsItDecoded() throws Exception {
		// The catcher is set up before the call it is meant to catch.
		EventCatcher<MgpResultEvent> encoded = new EventCatcher<MgpResultEvent>(MgpResultEvent.class,
				"EventType='ENCODE' AND spotMessageName='GetSystemKeys'");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Control", new byte[] { 0x30 });
		map.put("DeviceID", EdtConvert.hexStringToBytes("0102030405060708"));

		byte[] frame = mgp().callEncode(map, new byte[] { 0x07, 0x4F });

		// SOH 01, Control 30, length 000C for the 12 bytes after it, command 074F, DeviceID length
		// 0008, then the eight bytes.
		byte[] body = EdtConvert.hexStringToBytes("01 30 000C 074F 0008 0102030405060708");
		// The CRC covers every byte after SOH and is appended after the body.
		byte[] crc = CRC16_8005.getValueByte(Arrays.copyOfRange(body, 1, body.length), 0, body.length - 1);
		assertArrayEquals(body, Arrays.copyOf(frame, body.length));
		assertArrayEquals(crc, Arrays.copyOfRange(frame, body.length, frame.length));
		MgpResultEvent event = encoded.next();
		assertArrayEquals(frame, event.getEncodedData());
		// The decoded map shows the field as 0x followed by hex text.
		assertEquals("0x0102030405060708", fields(event.getDecodeMap()).get("DeviceID"));
	}

	@Test
	void aMapNamingAFieldTheMessageLacksEncodesNothing() throws Exception {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("Control", new byte[] { 0x30 });
		map.put("NoSuchField", new byte[] { 1 });

		assertNull(mgp().callEncode(map, new byte[] { 0x07, 0x4F }));
	}

	@Test
	void decodesAResponseByItsCommandAndBroadcastsIt() throws Exception {
		EventCatcher<MgpResultEvent> decodedEvents = new EventCatcher<MgpResultEvent>(MgpResultEvent.class,
				"EventType='DECODE' AND spotMessageName='TransferSysKey'");

		Map<String, Object> fields = fields(mgp().callDecode(RESPONSE));

		// length 06 counts Id, RC-length and RC, two bytes each; the length fields print without
		// 0x.
		assertEquals("06", fields.get("length"));
		assertEquals("0x074A", fields.get("Id"));
		assertEquals("02", fields.get("RC-length"));
		assertEquals("0x0000", fields.get("RC"));
		assertEquals("0x0000", fields(decodedEvents.next().getDecodeMap()).get("RC"));
	}

	@Test
	void bytesOfNoMessageDecodeToNull() throws Exception {
		// command 07 7F belongs to no message
		assertNull(mgp().callDecode(EdtConvert.hexStringToBytes("01 30 0006 077F 0002 0000 1234")));
		// SOH must be 01
		assertNull(mgp().callDecode(EdtConvert.hexStringToBytes("02 30 0006 074A 0002 0000 1234")));
		// Two bytes, far shorter than a frame, also give null.
		assertNull(mgp().callDecode(new byte[] { 1, 2 }));
	}

	@Test
	void theValidatorHandedInDecidesAndItsResultIsBroadcast() throws Exception {
		EdtServiceManager manager = EdtServiceContext.getServiceManager();
		MgpService service = new MgpService(new EdtServiceDefinition("ValidatingMgpDefinition",
				MgpServiceAdapter.class.getName()));
		ProtocolProvider provider = new ProtocolProvider(null);
		// The service gets its own provider, set to RklInitProtocol, and its own ProtocolApi.
		provider.setProtocolImplementation(new RklInitProtocol());
		service.setProtocolApi(new ProtocolApi(new RklInitMessageFactory(provider)));
		// The validator sees the decoded map, where RC is text, and reports any RC other than
		// 0x0000 as an error.
		service.setValidator((data, errors) -> {
			if (!"0x0000".equals(fields(data).get("RC")))
				errors.add(new IllegalStateException("RC is not 0"));
		});
		manager.registerService(service);
		MgpServiceAdapter validating = (MgpServiceAdapter) manager.getServiceAdapter("ValidatingMgpDefinition");
		EventCatcher<MgpResultEvent> results = new EventCatcher<MgpResultEvent>(MgpResultEvent.class,
				"EventType='RESPONSE_RESULT'");
		EventCatcher<MgpRawEvent> raw = new EventCatcher<MgpRawEvent>(MgpRawEvent.class, "EventType='RESPONSE_RESULT'");
		byte[] failing = EdtConvert.hexStringToBytes("01 30 0006 074A 0002 0001 1234");

		assertTrue(validating.callValidator(RESPONSE));
		assertTrue(results.next().isValid());
		// The raw event carries RC as the bytes 00 00 rather than as text.
		assertArrayEquals(new byte[] { 0, 0 }, (byte[]) fields(raw.next().getDecodeMap()).get("RC"));
		// failing differs from RESPONSE only in RC 0001.
		assertFalse(validating.callValidator(failing));
		assertFalse(results.next().isValid());
		// The shared service answers false for the same frame, so the true above came from the
		// validator handed in.
		assertFalse(mgp().callValidator(RESPONSE));
	}

	@Test
	void theThreeMessageFormattersShowADecodedEvent() throws Exception {
		// The event holds the type, the raw bytes and the decoded map.
		MgpEvent event = new MgpEvent(EdtMgpType.DECODE, RESPONSE, mgp().callDecode(RESPONSE));

		// The single-line form shows the map keyed by the message name plus a suffix, the tabbed
		// form puts RC three tabs deep, and the hex form spaces the bytes.
		assertTrue(event.toString(MgpMessageFormatterType.SINGLE_LINE_MESSAGE.getMessageFormatter())
				.contains("\nDecoded: {TransferSysKey_"));
		assertTrue(event.toString(MgpMessageFormatterType.MULTY_LINE_TABBED_MESSAGE.getMessageFormatter())
				.contains("\n\t\t\tRC: 0x0000"));
		assertTrue(event.toString(MgpMessageFormatterType.RAW_DATA_HEXA.getMessageFormatter())
				.contains("\nData (hex): 01 30 00 06 07 4A 00 02 00 00 12 34"));
	}
}
