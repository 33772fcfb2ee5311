package com.telrinia.globaltools.edt.util;

/**
 * Static conversions between numbers, bytes and their text forms.
 */
public class EdtConvert {

	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * Writes the 4 bytes of value into dst at offset, most significant first when bigEndian.
	 */
	public static void intToBytes(boolean bigEndian, byte[] dst, int offset, int value) {
		for (int i = 0; i < 4; i++) {
			// For 0x01020304, big-endian gives 01 02 03 04, little-endian 04 03 02 01. dst needs
			// room for offset+4 bytes.
			int shift = bigEndian ? (3 - i) * 8 : i * 8;
			dst[offset + i] = (byte) (value >>> shift);
		}
	}

	/**
	 * Reads up to 4 bytes from offset; a shorter array reads as the number it holds.
	 */
	public static int bytesToInt(boolean bigEndian, byte[] data, int offset) {
		// The cast keeps the low 32 bits of up to 4 bytes.
		return (int) bytesToLong(bigEndian, data, offset, 4);
	}

	/**
	 * Reads up to 8 bytes from offset; a shorter array reads as the number it holds.
	 */
	public static long bytesToLong(boolean bigEndian, byte[] data, int offset) {
		return bytesToLong(bigEndian, data, offset, 8);
	}

	/**
	 * Two upper-case hex digits a byte, no separator.
	 */
	public static String bytesToHexString(byte[] data) {
		return bytesToHexString(data, 0, data.length);
	}

	/**
	 * Two upper-case hex digits a byte for length bytes from offset, no separator.
	 */
	public static String bytesToHexString(byte[] data, int offset, int length) {
		StringBuilder sb = new StringBuilder(length * 2);
		for (int i = offset; i < offset + length; i++) {
			// A byte is signed, so >> sign-extends; the mask keeps one nibble. (byte) 0xAB gives
			// "AB".
			sb.append(HEX_DIGITS[(data[i] >> 4) & 0x0F]).append(HEX_DIGITS[data[i] & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * Two upper-case hex digits a byte, with a space after every group bytes; "null" for no data.
	 */
	public static String bytesToHexString(byte[] data, int group) {
		if (data == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder(data.length * 3);
		for (int i = 0; i < data.length; i++) {
			// group must be above zero. With group 2, bytes 01 02 03 give "0102 03".
			if (i > 0 && i % group == 0) {
				sb.append(' ');
			}
			sb.append(bytesToHexString(data, i, 1));
		}
		return sb.toString();
	}

	public static String bytesToHexString(EdtBuffer buffer) {
		return bytesToHexString(buffer.getRealData());
	}

	/**
	 * Two hex digits a byte, either case; spaces are ignored.
	 */
	public static byte[] hexStringToBytes(String hex) {
		String digits = hex.replace(" ", "");
		// An odd count of digits drops the last one; a char that is not hex throws
		// NumberFormatException.
		byte[] bytes = new byte[digits.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// parseInt gives 0..255; the cast wraps values above 127, so "FF" gives -1.
			bytes[i] = (byte) Integer.parseInt(digits.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	/**
	 * value in the given radix, upper-case digits.
	 */
	public static String intToString(int value, int radix) {
		// Negative values keep their minus sign: -1 in radix 16 gives "-1".
		return Integer.toString(value, radix).toUpperCase();
	}

	/**
	 * The decimal number in text, trimmed; 0 when it holds none.
	 */
	public static int stringToInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 8 binary digits a byte for length bytes from offset, separator after every group bytes but
	 * the last, and last, when not null, at the end.
	 */
	public static String bytesToBinaryString(byte[] data, int offset, int length, int group, String separator,
			String last) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			if (i > 0 && i % group == 0 && separator != null) {
				sb.append(separator);
			}
			String bits = Integer.toBinaryString(data[offset + i] & 0xFF);
			// Appends the 8-bits.length zeros still missing: 5 gives "101", padded to "00000101".
			sb.append("00000000", bits.length(), 8).append(bits);
		}
		if (last != null) {
			sb.append(last);
		}
		return sb.toString();
	}

	/**
	 * The char of the byte as text; a non-printable byte gives "." when printable is asked.
	 */
	public static String byteToAsciiString(byte b, boolean printable) {
		char c = (char) (b & 0xFF);
		// Control chars and DEL print as "."; bytes 0x80 to 0xFF come back as their ISO-8859-1
		// chars.
		if (printable && (c < 0x20 || c == 0x7F)) {
			return ".";
		}
		return String.valueOf(c);
	}

	/**
	 * Two decimal digits a byte for length bytes: 0x20 0x26 gives "2026".
	 */
	public static String bcdToString(byte[] data, int length) {
		StringBuilder sb = new StringBuilder(length * 2);
		for (int i = 0; i < length; i++) {
			// Each nibble is printed as a decimal number, so a nibble above 9 gives two digits:
			// 0x1A gives "110".
			sb.append((data[i] >> 4) & 0x0F).append(data[i] & 0x0F);
		}
		return sb.toString();
	}

	private static long bytesToLong(boolean bigEndian, byte[] data, int offset, int size) {
		// Reads only as far as the array goes: bytes 01 02 read as 0x0102 big-endian and 0x0201
		// little-endian.
		int count = Math.min(size, data.length - offset);
		long value = 0;
		for (int i = 0; i < count; i++) {
			// Little-endian walks from the last byte back, so the most significant byte is always
			// shifted in first.
			int index = bigEndian ? offset + i : offset + count - 1 - i;
			value = (value << 8) | (data[index] & 0xFF);
		}
		return value;
	}
}
