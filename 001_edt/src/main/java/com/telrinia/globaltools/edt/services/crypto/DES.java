package com.telrinia.globaltools.edt.services.crypto;

import com.telrinia.globaltools.edt.services.EdtServiceException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Single DES in ECB mode with no padding: data must be a multiple of 8 bytes and the key 8 bytes.
 */
public class DES {

	public static byte[] ecbEncrypt(byte[] data, byte[] key) throws EdtServiceException {
		return ecb(Cipher.ENCRYPT_MODE, data, key);
	}

	public static byte[] ecbDecrypt(byte[] data, byte[] key) throws EdtServiceException {
		return ecb(Cipher.DECRYPT_MODE, data, key);
	}

	private static byte[] ecb(int mode, byte[] data, byte[] key) throws EdtServiceException {
		try {
			// A new Cipher each call, since Cipher instances are not thread-safe. With NoPadding,
			// data that is not a multiple of 8 bytes makes doFinal throw.
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(key, "DES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			// Every provider or data error, such as a 5-byte block, is thrown as
			// EdtServiceException.
			throw new EdtServiceException("DES error: " + e.getMessage(), e);
		}
	}
}
