package com.telrinia.globaltools.edt.util;

/**
 * CRC-16/ARC checksum (polynomial 0x8005 reflected as 0xA001, initial value 0, no final xor; its
 * check value for "123456789" is 0xBB3D), used like java.util.zip.CRC32.
 */
public class EdtCrc16 {

	private int crc = 0;

	/**
	 * Adds all the bytes of data to the checksum.
	 */
	public void update(byte[] data) {
		update(data, 0, data.length);
	}

	/**
	 * Adds length bytes of data from offset to the checksum.
	 */
	public void update(byte[] data, int offset, int length) {
		for (int i = offset; i < offset + length; i++) {
			// The reflected form: each byte enters at the low bits and the register shifts right.
			crc ^= data[i] & 0xFF;
			for (int bit = 0; bit < 8; bit++) {
				// Shifts and 0xA001 never set a bit above 15, so the value always stays within
				// 0..0xFFFF.
				crc = ((crc & 1) != 0) ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
			}
		}
	}

	/**
	 * The checksum of the bytes added so far.
	 */
	public int getValue() {
		return crc;
	}
}
