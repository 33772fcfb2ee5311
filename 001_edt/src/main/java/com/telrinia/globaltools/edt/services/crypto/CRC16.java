/*
 * Computes a CRC16 checksum with EdtCrc16 over either a whole file or a byte array. Both paths end
 * the same way: EdtCrc16's int value is written into a new 4-byte array by EdtConvert.intToBytes
 * starting at offset 0.
 */
package com.telrinia.globaltools.edt.services.crypto;

import com.telrinia.globaltools.edt.services.EdtServiceException;
import com.telrinia.globaltools.edt.util.EdtConvert;
import com.telrinia.globaltools.edt.util.EdtCrc16;

import java.io.File;
import java.io.FileInputStream;

public class CRC16 {

	public static byte[] getValue(File file) throws EdtServiceException {

		EdtCrc16 crc16 = new EdtCrc16();

		try (FileInputStream fis = new FileInputStream(file)) {

			byte[] chunk = new byte[256];
			byte[] result = new byte[4];
			
			int read;
			// The file is fed through a 256-byte buffer until read returns -1 at end of file, so
			// only the bytes actually read in each pass reach the checksum.
			while ((read = fis.read(chunk)) > 0) {
				
				crc16.update(chunk, 0, read);
				
			}
			EdtConvert.intToBytes(true, result, 0, crc16.getValue());

			return result;

		} catch (Exception e) {

			// A missing file, a read failure or any other exception is wrapped with the file path,
			// so callers only handle EdtServiceException.
			throw new EdtServiceException("CRC16 error reading " + file + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Realizes the payload CRC calculation.
	 * 
	 * @param data
	 *            Data sent to CRC calculation.
	 * @return CRC calculated.
	 */
	public static byte[] getValue(byte[] data) {

		byte[] crcData = new byte[4];

		EdtCrc16 crc = new EdtCrc16();

		crc.update(data);

		EdtConvert.intToBytes(true, crcData, 0, crc.getValue());

		return crcData;
	}
	
}
