/*
 * Computes the 20-byte SHA-1 digest of an array in one update, or of a file streamed through
 * 4096-byte chunks; each call gets its own MessageDigest from newDigest, so calls share no state,
 * and any failure comes out as EdtServiceException.
 */
package com.telrinia.globaltools.edt.services.crypto;

import com.telrinia.globaltools.edt.services.EdtServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * The 20-byte SHA-1 digest of data or of a file's content.
 */
public class SHA1 {

	public static byte[] getSHA1(byte[] data) throws EdtServiceException {
		MessageDigest digest = newDigest();
		digest.update(data);
		return digest.digest();
	}

	public static byte[] getSHA1(File file) throws EdtServiceException {
		MessageDigest digest = newDigest();
		byte[] chunk = new byte[4096];

		try (InputStream in = new FileInputStream(file)) {
			int read;
			// Only the read bytes of chunk are fed, so a short last chunk adds no stale bytes from
			// the read before it.
			while ((read = in.read(chunk)) > 0) {
				digest.update(chunk, 0, read);
			}
		} catch (Exception e) {
			throw new EdtServiceException("SHA1 error reading " + file + ": " + e.getMessage(), e);
		}
		return digest.digest();
	}

	private static MessageDigest newDigest() throws EdtServiceException {
		try {
			return MessageDigest.getInstance("SHA-1");
		} catch (Exception e) {
			throw new EdtServiceException(e.getMessage(), e);
		}
	}
}
