package com.telrinia.globaltools.edt.util;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A growable byte buffer.
 * <p>
 * length is the number of bytes held; the array behind it grows when bytes are added.
 */
public class EdtBuffer implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The number of bytes held.
	 */
	public int length;

	private byte[] data;

	/**
	 * Creates an empty buffer with room for capacity bytes.
	 */
	public EdtBuffer(int capacity) {
		// A negative capacity gives an empty array instead of NegativeArraySizeException.
		this.data = new byte[Math.max(capacity, 0)];
		this.length = 0;
	}

	/**
	 * Creates a buffer holding a copy of the given bytes.
	 */
	public EdtBuffer(byte[] data) {
		this.data = Arrays.copyOf(data, data.length);
		this.length = data.length;
	}

	/**
	 * Creates a buffer holding a copy of the bytes of another buffer.
	 */
	public EdtBuffer(EdtBuffer other) {
		this(other.getRealData());
	}

	/**
	 * Creates a buffer holding one byte per char of text, its low 8 bits (ISO-8859-1).
	 */
	public EdtBuffer(String text) {
		this(text.length());
		for (int i = 0; i < text.length(); i++) {
			// Only the low 8 bits of each char are kept, so chars above 0xFF do not come back
			// unchanged.
			data[i] = (byte) text.charAt(i);
		}
		length = text.length();
	}

	public boolean append(byte b) {
		return insert(new byte[] { b }, length);
	}

	public boolean append(byte[] bytes) {
		return insert(bytes, length);
	}

	public boolean insert(byte b, int index) {
		return insert(new byte[] { b }, index);
	}

	public boolean insert(EdtBuffer buffer, int index) {
		return insert(buffer.getRealData(), index);
	}

	/**
	 * Removes the byte at index; the bytes after it move one place down.
	 */
	public void delete(int index) {
		// An index outside 0..length-1 is ignored and nothing is removed.
		if (index < 0 || index >= length) {
			return;
		}
		// Moves the length-index-1 bytes after index down one place, over the removed byte.
		System.arraycopy(data, index + 1, data, index, length - index - 1);
		length--;
	}

	public void clear() {
		// Only length is reset; the array keeps its size for the next bytes.
		length = 0;
	}

	/**
	 * Returns a copy of exactly the bytes held.
	 */
	public byte[] getRealData() {
		return Arrays.copyOf(data, length);
	}

	/**
	 * True when other holds the same bytes.
	 */
	public boolean compare(EdtBuffer other) {
		return other != null && Arrays.equals(getRealData(), other.getRealData());
	}

	/**
	 * Hashes only the held bytes, the same ones compare looks at.
	 */
	public int hashCode() {
		return Arrays.hashCode(getRealData());
	}

	/**
	 * Returns a new buffer holding a copy of length bytes from index from.
	 */
	public EdtBuffer newSubEdtBuffer(int from, int length) {
		return new EdtBuffer(Arrays.copyOfRange(data, from, from + length));
	}

	private boolean insert(byte[] bytes, int index) {
		// A null array or an index outside 0..length leaves the buffer unchanged and returns
		// false.
		if (bytes == null || index < 0 || index > length) {
			return false;
		}
		if (length + bytes.length > data.length) {
			// Grows to twice the size or to the exact need, whichever is larger: 4 held in 4,
			// adding 10, gives 14. An empty array doubles to 0, so the need always decides there.
			data = Arrays.copyOf(data, Math.max(data.length * 2, length + bytes.length));
		}
		// The tail moves up before the new bytes are copied in; in the other order the new bytes
		// would overwrite it.
		System.arraycopy(data, index, data, index + bytes.length, length - index);
		System.arraycopy(bytes, 0, data, index, bytes.length);
		length += bytes.length;
		return true;
	}
}
