package com.telrinia.globaltools.edt.util;

import java.util.Arrays;

/**
 * Byte array helpers.
 */
public class EdtByteUtil {

	/**
	 * A new array of size zero bytes.
	 */
	public static byte[] bytes(int size) {
		// All bytes are zero; a negative size throws NegativeArraySizeException.
		return new byte[size];
	}

	/**
	 * The bytes of first followed by the bytes of second.
	 */
	public static byte[] concatBytes(byte[] first, byte[] second) {
		// copyOf pads first with zeros up to the full length, which second then fills.
		byte[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}
}
