package com.telrinia.globaltools.edt.services.crypto;

import com.telrinia.globaltools.edt.services.EdtServiceException;
import com.telrinia.globaltools.edt.util.EdtConvert;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * The CRC-32 of java.util.zip.CRC32, returned as 4 bytes, big-endian, as CRC16 returns its value.
 */
public class CRC32 {

	public static byte[] getValue(byte[] data) {
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(data);
		return toBytes(crc);
	}

	/**
	 * @param direct true to read the whole file into memory at once; false to stream it through
	 *            the checksum in chunks, for files too large for memory. Both give the same value.
	 */
	public static byte[] getValue(File file, boolean direct) throws EdtServiceException {
		try {
			if (direct) {
				return getValue(Files.readAllBytes(file.toPath()));
			}

			java.util.zip.CRC32 crc = new java.util.zip.CRC32();
			byte[] chunk = new byte[4096];
			try (InputStream in = new FileInputStream(file)) {
				int read;
				// FileInputStream.read returns -1 at end of file, which ends the loop; the last
				// chunk may be shorter than 4096, so only read bytes are added.
				while ((read = in.read(chunk)) > 0) {
					crc.update(chunk, 0, read);
				}
			}
			return toBytes(crc);
		} catch (Exception e) {
			// A missing file and a read failure both come out as EdtServiceException, with the
			// cause kept.
			throw new EdtServiceException("CRC32 error reading " + file + ": " + e.getMessage(), e);
		}
	}

	private static byte[] toBytes(java.util.zip.CRC32 crc) {
		byte[] result = new byte[4];
		// getValue holds 32 bits in a long; the cast keeps them unchanged. For "123456789" the
		// value 0xCBF43926 gives the bytes CB F4 39 26.
		EdtConvert.intToBytes(true, result, 0, (int) crc.getValue());
		return result;
	}
}
