package com.telrinia.globaltools.edt.services.crypto;

import com.telrinia.globaltools.edt.services.EdtServiceAdapter;
import com.telrinia.globaltools.edt.services.EdtServiceException;
import com.telrinia.globaltools.edt.services.crypto.EdtCryptoEvent.CryptoType;

import java.io.File;

/**
 * Each call wraps its arguments in an EdtCryptoEvent and passes it to the service through
 * onCallEvent, so the result comes back to the caller as a byte array.
 */
public class EdtCryptoAdapter extends EdtServiceAdapter<EdtCryptoEvent> {

	public EdtCryptoAdapter(EdtCryptoService service) throws EdtServiceException {

		super(service);

	}

	/**
	 * Builds an event with no data, file or key.
	 */
	@Override
	public EdtCryptoEvent createEvent(Enum<?> type) {
		return new EdtCryptoEvent(type);
	}

	/**
	 * Generate a DES Encryption encoding the data with the key passed by
	 * parameters.
	 * 
	 * @param data
	 *            the data which will be encoded.
	 * @param key
	 *            the key used into encrypt.
	 * @return encoded data.
	 * @throws EdtServiceException
	 */
	public byte[] callDesEncrypt(byte[] data, byte[] key) throws EdtServiceException {

		return service.onCallEvent(createEvent(CryptoType.DES_ENCRYPT, data, null, key, false), byte[].class);
	}

	/**
	 * Decode the data with the key associated with the DES Encryption.
	 * 
	 * @param data
	 *            the data which will be decoded.
	 * @param key
	 *            the key associated with the decode.
	 * 
	 * @return decoded data.
	 * @throws EdtServiceException
	 */
	public byte[] callDesDecrypt(byte[] data, byte[] key) throws EdtServiceException {

		return service.onCallEvent(createEvent(CryptoType.DES_DECRYPT, data, null, key, false), byte[].class);

	}

	/**
	 * direct reaches CRC32.getValue only for files, and the byte-array overload below always sends
	 * false.
	 */
	public byte[] callCRC32(File file, boolean direct) throws EdtServiceException {

		return service.onCallEvent(createEvent(CryptoType.CRC32, null, file, null, direct), byte[].class);
	}

	public byte[] callCRC32(byte[] data) throws EdtServiceException {

		return service.onCallEvent(createEvent(CryptoType.CRC32, data, null, null, false), byte[].class);
	}
	
	/**
	 * Data and file are alternatives: the service uses the file whenever it is non-null and then
	 * ignores the data.
	 */
	private EdtCryptoEvent createEvent(Enum<?> type, byte[] data, File file, byte[] key, boolean direct) {
		return new EdtCryptoEvent(type, data, file, key, direct);
	}

	public byte[] callCRC16(File file) throws EdtServiceException {

		return service.onCallEvent(createEvent(CryptoType.CRC16, null, file, null, false), byte[].class);
	}

	public byte[] callCRC16(byte[] data) throws EdtServiceException {

		return service.onCallEvent(createEvent(CryptoType.CRC16, data, null, null, false), byte[].class);
	}

	public byte[] callCRC16_8005(byte[] data, byte initialByte) throws EdtServiceException {

		// The start index travels in the key slot as a one-element array. The service reads key[0]
		// as the first byte to include and uses the full data length as the end index.
		return service.onCallEvent(createEvent(CryptoType.CRC16_8005, data, null, new byte[] { initialByte }, false),
				byte[].class);

	}

	public byte[] callSHA1(File file) throws EdtServiceException {

		return service.onCallEvent(createEvent(CryptoType.SHA1, null, file, null, false), byte[].class);

	}

	public byte[] callSHA1(byte[] data) throws EdtServiceException {

		return service.onCallEvent(createEvent(CryptoType.SHA1, data, null, null, false), byte[].class);

	}

	

}
