package com.telrinia.globaltools.edt.util;

/**
 * Text helpers: one char a byte (ISO-8859-1) and the slash sequences of the input line and the
 * fast type files: \xXX (a hex byte), \bXXXXXXXX (8 binary digits), \\, \n, \r and \t.
 */
public class EdtStringUtil {

	/**
	 * One char a byte, so the bytes come back unchanged through new EdtBuffer(String).
	 */
	public static String newString(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length);
		for (byte b : data) {
			// The mask keeps bytes 0x80 to 0xFF as chars 128 to 255 instead of negative values.
			sb.append((char) (b & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * Replaces the slash sequences with the chars they stand for; anything else stays as written.
	 */
	public static String doSlash(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			// A backslash at the very end has nothing to escape and stays as written.
			if (c == '\\' && i + 1 < text.length()) {
				char next = text.charAt(i + 1);
				// Exactly two hex digits are needed: "\x41" gives 'A', while "\x4" stays literal.
				if (next == 'x' && isDigits(text, i + 2, 2, 16)) {
					sb.append((char) Integer.parseInt(text.substring(i + 2, i + 4), 16));
					i += 4;
					continue;
				}
				if (next == 'b' && isDigits(text, i + 2, 8, 2)) {
					// "\b01000010" gives 'B'; fewer than 8 binary digits leave the text literal.
					sb.append((char) Integer.parseInt(text.substring(i + 2, i + 10), 2));
					i += 10;
					continue;
				}
				// The index of next in "\\nrt" picks the char at the same index in the second
				// string; an unknown escape such as \q stays literal.
				int escaped = "\\nrt".indexOf(next);
				if (escaped >= 0) {
					sb.append("\\\n\r\t".charAt(escaped));
					i += 2;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	/**
	 * The same as doSlash.
	 */
	public static String newStringDoSlash(String text) {
		return doSlash(text);
	}

	/**
	 * Every char as \xXX when all is true, only the non-printable ones otherwise.
	 */
	public static String toSlash(String text, boolean all) {
		StringBuilder sb = new StringBuilder(text.length() * 4);
		for (char c : text.toCharArray()) {
			// DEL and chars above it count as non-printable here, so '\n' becomes "\x0A".
			if (all || c < 0x20 || c > 0x7E) {
				sb.append("\\x").append(stringSizeLeft0(EdtConvert.intToString(c & 0xFF, 16), 2));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Every char as \b and 8 binary digits.
	 */
	public static String toSlashBinary(String text, boolean all) {
		StringBuilder sb = new StringBuilder(text.length() * 10);
		for (char c : text.toCharArray()) {
			sb.append("\\b").append(stringSizeLeft0(EdtConvert.intToString(c & 0xFF, 2), 8));
		}
		return sb.toString();
	}

	/**
	 * text left-padded with '0' to size chars.
	 */
	public static String stringSizeLeft0(String text, int size) {
		StringBuilder sb = new StringBuilder();
		// Text longer than size is returned whole, never cut.
		for (int i = text.length(); i < size; i++) {
			sb.append('0');
		}
		return sb.append(text).toString();
	}

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.isEmpty();
	}

	private static boolean isDigits(String text, int from, int count, int radix) {
		// Keeps substring and charAt inside the text when a sequence is cut short.
		if (from + count > text.length()) {
			return false;
		}
		for (int i = from; i < from + count; i++) {
			if (Character.digit(text.charAt(i), radix) < 0) {
				return false;
			}
		}
		return true;
	}
}
