/*
 * Carries one crypto request or response: a CryptoType, input bytes, an optional file, key bytes
 * and a direct flag. The convenience constructors delegate to the five-argument one and leave
 * unused fields null or false. The type-only and type-with-issuer constructors set no payload.
 * EdtCryptoService reuses this class for its response events, putting the computed result in the
 * data field.
 */
package com.telrinia.globaltools.edt.services.crypto;

import com.telrinia.globaltools.edt.services.EdtEvent;
import com.telrinia.globaltools.edt.services.Issuer;

import java.io.File;

/**
 * 
 * This class represents the basic configuration used to build the class
 * EdtCryptoEvent.
 * 
 *
 */

public class EdtCryptoEvent extends EdtEvent {

	private static final long serialVersionUID = 1L;

	public enum CryptoType {
		DES_ENCRYPT, DES_DECRYPT, CRC32, CRC16, CRC16_8005, SHA1
	};

	private byte[] data;

	private File file;

	/**
	 * For CRC16_8005 requests the adapter stores the start index here as a one-element array
	 * rather than a key.
	 */
	private byte[] key;

	/**
	 * Forwarded to CRC32 only when a file is given, and echoed in CRC16 and CRC32 responses.
	 */
	private boolean direct;

	public EdtCryptoEvent(Enum<?> type) {

		super(type);
	}

	public EdtCryptoEvent(Enum<?> type, Issuer issuer) {
		super(type, issuer);
		
	}

	public EdtCryptoEvent(Enum<?> type, byte[] data) {
		this(type, data, null, null, false);

	}

	public EdtCryptoEvent(Enum<?> type, File file) {

		this(type, null, file, null, false);
	}

	public EdtCryptoEvent(Enum<?> type, File file, boolean direct) {
		this(type, null, file, null, direct);

	}

	public EdtCryptoEvent(Enum<?> type, byte[] data, byte[] key) {
		this(type, data, null, key, false);
	}

	/**
	 * 
	 * Creates the event with all its data.
	 * 
	 * @param data
	 *            the data.
	 */

	public EdtCryptoEvent(Enum<?> type, byte[] data, File file, byte[] key, boolean direct) {
		super(type);

		this.data = data;
		this.file = file;
		this.key = key;
		this.direct = direct;
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * Returns the same field as getData; in a response event that field holds the computed
	 * checksum or digest.
	 */
	public byte[] getResult() {

		return data;
	}

	public File getFile() {
		return file;
	}

	public byte[] getKey() {
		return key;
	}

	public boolean isDirect() {
		return direct;
	}

}
