/*
 * Runs crypto requests synchronously. onCallEvent switches on the event's CryptoType, calls the
 * matching DES, CRC or SHA-1 helper, and casts the result to the caller's requested type. The CRC
 * and SHA-1 helpers then publish a response event through invokeResponse, with the result in its
 * data field. The DES cases return directly and publish nothing. This service registers no event
 * actions.
 */
package com.telrinia.globaltools.edt.services.crypto;

import com.telrinia.globaltools.edt.services.EdtEventAction;
import com.telrinia.globaltools.edt.services.EdtService;
import com.telrinia.globaltools.edt.services.EdtServiceDefinition;
import com.telrinia.globaltools.edt.services.EdtServiceException;
import com.telrinia.globaltools.edt.services.crypto.EdtCryptoEvent.CryptoType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * This Class generating a class which provides services to generate the Crypto
 * data.
 *
 */
public class EdtCryptoService extends EdtService<EdtCryptoEvent> {

	public EdtCryptoService(EdtServiceDefinition serviceDef) {

		super(serviceDef);
	}

	@Override
	public List<EdtEventAction<EdtCryptoEvent>> getServiceActions() {

		List<EdtEventAction<EdtCryptoEvent>> actions = new ArrayList<EdtEventAction<EdtCryptoEvent>>();
		
		return actions;
	}

	@Override
	public <S> S onCallEvent(EdtCryptoEvent event, Class<S> returnType) throws EdtServiceException {
		// The event type must be a CryptoType; any other value falls through to the exception.
		switch (event.getEnumType(CryptoType.class)) {

		case DES_DECRYPT:
			// The cast is unchecked against returnType; EdtCryptoAdapter always asks for
			// byte[].class.
			return (S) DES.ecbDecrypt(event.getData(), event.getKey());

		case DES_ENCRYPT:
			return (S) DES.ecbEncrypt(event.getData(), event.getKey());

		case CRC32:
			return (S) callCRC32(event);

		case SHA1:
			return (S) callSHA1(event);

		case CRC16:
			return (S) callCRC16(event);

		case CRC16_8005:
			return (S) callCRC16_8005(event);

		default:
			throw new EdtServiceException(event.getEventType().name() + "is not a valid service.");
		}
	}

	@Override
	public EdtEventAction<EdtCryptoEvent> getAction(EdtCryptoEvent event) {
		return null;
	}

	/**
	 * key[0] is the start index and the full data length is the end, so data and key must both be
	 * non-null. The result is two bytes: CRC16_8005.getValueByte writes the int into four bytes
	 * and keeps indices 2 and 3.
	 */
	private byte[] callCRC16_8005(EdtCryptoEvent event) {

		byte[] data = null;

		try {

			data = CRC16_8005.getValueByte(event.getData(), event.getKey()[0], event.getData().length);

			invokeResponse(CryptoType.CRC16_8005, data, null, null, false);

		} catch (EdtServiceException e) {

			// A failure to publish the response is only printed, so the computed bytes are still
			// returned.
			e.printStackTrace();
		}

		return data;

	}

	private byte[] callCRC16(EdtCryptoEvent event) throws EdtServiceException {
		byte[] data = null;

		// A file takes precedence; when both a file and data are set, the data is ignored.
		if (event.getFile() != null) {

			data = CRC16.getValue(event.getFile());

		} else {

			data = CRC16.getValue(event.getData());
		}

		// Unlike the CRC16_8005 path, an exception from publishing propagates to the caller.
		invokeResponse(CryptoType.CRC16, data, event.getFile(), null, event.isDirect());

		return data;
	}

	private byte[] callSHA1(EdtCryptoEvent event) throws EdtServiceException {
		byte[] data = null;

		if (event.getFile() != null) {

			data = SHA1.getSHA1(event.getFile());

		} else {

			data = SHA1.getSHA1(event.getData());

		}

		// The SHA-1 response always carries direct as false.
		invokeResponse(CryptoType.SHA1, data, event.getFile(), null, false);

		return data;
	}

	private byte[] callCRC32(EdtCryptoEvent event) throws EdtServiceException {
		byte[] data = null;

		if (event.getFile() != null) {

			data = CRC32.getValue(event.getFile(), event.isDirect());

		} else {

			data = CRC32.getValue(event.getData());
		}

		invokeResponse(CryptoType.CRC32, data, event.getFile(), null, event.isDirect());

		return data;
	}
	
	private EdtCryptoEvent createEvent(Enum<?> type, byte[] data, File file, byte[] key, boolean direct) {
		return new EdtCryptoEvent(type, data, file, key, direct);
	}
	
	/**
	 * The response is built with a null key, whatever key is passed in.
	 */
	protected void invokeResponse(Enum<?> type, byte[] data, File file, byte[] key, boolean direct) throws EdtServiceException {
		this.onInvokeEvent(createEvent(type, data, file, null, direct));
	}
}
