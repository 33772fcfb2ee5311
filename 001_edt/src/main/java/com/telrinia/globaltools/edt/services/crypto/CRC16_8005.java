package com.telrinia.globaltools.edt.services.crypto;

import com.telrinia.globaltools.edt.util.EdtConvert;

import java.util.Arrays;

/**
 * 
 * This class provides operations to generate the CRC16 8005.
 * 
 *
 */
public class CRC16_8005 {
	
	/**
	 * 
	 * Realizes the payload CRC calculation.
	 * 
	 * @param tempPayload payload which to be sent to CRC calculation. 
	 * @return  CRC calculated.
	 */
	public static int getValue(byte[] tempPayload, int initialByte, int realLength) {
		short crc = 0;

		short polynomial = (short) 0x8005;
		int index;
		int bit;

		// On null data or an out-of-range start, no byte is processed and the result is 0.
		if (tempPayload != null && tempPayload.length >= realLength && tempPayload.length > initialByte) {

			// realLength is an end index, not a count: initialByte 2 with realLength 5 covers
			// bytes 2, 3 and 4.
			for (index = initialByte; index < realLength; index++) {

				// The byte is sign-extended to int, but the short cast keeps only the low 16 bits,
				// so 0x80 becomes 0x8000.
				crc ^= (short) (tempPayload[index] << 0x08);

				for (bit = 0; bit <= 0x07; bit++) {

					// A negative short means the top bit is set before the shift, which is when
					// the polynomial is applied.
					if (crc < 0) {

						crc <<= 1;
						crc ^= polynomial;

					} else {

						crc <<= 1;
					}
				}
			}
		}
		return crc;
	}
	
	public static byte[] getValueByte(byte[] tempPayload, int initialByte, int realLength) {
		
		byte[] crcCalculated = new byte[4];
		
		EdtConvert.intToBytes(true, crcCalculated, 0, getValue(tempPayload, initialByte, realLength));
		
		// Only the last two of the four converted bytes are returned, so the caller gets a
		// two-byte CRC.
		return Arrays.copyOfRange (crcCalculated, 2, 4);

	}

}
