/*
 * FieldData wraps an EdtBuffer of bytes. It offers static conversions between ints, binary or
 * hexadecimal strings and byte arrays, plus in-place edits: append, insert at the front, delete
 * and sub-slicing. adjustSize ties these edits together. It pads with PaddingData up to a minimum
 * through fill, or trims down to a maximum through delete, at the front or the end depending on
 * the padding side. Field uses this class both for parsed slices and for computed values, and
 * Element uses it to join children's bytes.
 */
package com.telrinia.globaltools.mgp.domain;

import com.telrinia.globaltools.edt.util.EdtBuffer;
import com.telrinia.globaltools.mgp.domain.extensions.PaddingData;
import com.telrinia.globaltools.mgp.exceptions.MessageDataException;

public class FieldData {
	/**
	 * The buffer capacity for the no-argument constructor, also used by Field.setData as the floor
	 * when sizing a parsed slice.
	 */
	public static final int DEFAULT_DATA_SIZE = 2100;

	/**
	 * Always four bytes, big-endian; for example, 258 gives 00 00 01 02.
	 */
	public static byte[] convertToByteArray(Integer i) {
		byte[] b = new byte[4];
		for (int idx = 0; idx < b.length; ++idx) {
			int offset = (b.length - 1 - idx) * 8;
			b[idx] = (byte) ((i.intValue() >>> offset) & 0xFF);
		}
		return b;
	}

	/**
	 * Reads big-endian over the last four bytes at most, so inputs longer than four bytes lose
	 * their leading bytes.
	 */
	public static Integer convertToInteger(byte[] b) {
		int i = 0;
		// For example, bytes 01 02 give (1 << 8) + 2 = 258, and an empty array gives 0.
		for (int idx = Math.max(0, b.length - 4); idx < b.length; ++idx) {
			int offset = (b.length - 1 - idx) * 8;
			i += (b[idx] & 0xFF) << offset;
		}
		return i;
	}

	public static byte[] convertToByteArray(String s, int radix) {
		// Radix 2 reads 8 characters per byte and any other radix reads 2. Leftover characters
		// that do not fill a chunk are dropped; for example, "0aff" in radix 16 gives 0x0a and
		// 0xff.
		int chunkSize = (radix == 2 ? 8 : 2); // TODO this works for base 16
												// and 2
		byte[] b = new byte[s.length() / chunkSize];
		for (int i = 0; i < b.length; i++) {
			String sub = s.substring(i * chunkSize, i * chunkSize + chunkSize);
			b[i] = Integer.valueOf(sub, radix).byteValue();
		}
		return b;
	}

	protected EdtBuffer data;

	public FieldData() {
		this.data = new EdtBuffer(DEFAULT_DATA_SIZE);
	}

	public FieldData(int size) {
		this.data = new EdtBuffer(size);
	}

	public FieldData(byte data) {
		this(1);
		this.data.append(data);
	}

	public FieldData(byte... data) {
		this(data.length);
		this.data.append(data);
	}

	public FieldData(EdtBuffer data) {
		this.data = new EdtBuffer(data);
	}

	public FieldData(FieldData data) {
		this(data.data);
	}

	public int length() {
		return this.data.length;
	}

	/**
	 * Stores the given buffer itself in place of the current one.
	 */
	public void setData(EdtBuffer data) {
		this.data = data;
	}

	/**
	 * The current buffer is reused when its content is at least as long as the new data; otherwise
	 * the new buffer replaces it.
	 */
	public void setData(byte... data) {
		EdtBuffer buffer = new EdtBuffer(data);
		if (this.data == null || this.data.length < buffer.length)
			this.data = buffer;
		else {
			this.data.clear();
			this.data.insert(buffer, 0);
		}
	}

	public EdtBuffer getData() {
		return this.data;
	}

	public void clear() {
		this.data.clear();
	}

	public byte[] getBytes() {
		return this.data.getRealData();
	}

	public Integer getIntegerValue() {
		return FieldData.convertToInteger(this.getBytes());
	}

	public String toString() {
		return new String(this.getBytes());
	}

	public boolean equals(Object obj) {
		if (!FieldData.class.isInstance(obj))
			return false;

		FieldData fd = (FieldData) obj;
		if (this.data == null ? fd.data == null : this.data.compare(fd.data))
			return true;

		return false;
	}

	public int hashCode() {
		return this.data == null ? 0 : this.data.hashCode();
	}

	/**
	 * An upperBoundary of 0 or less means there is no maximum. With null padding, data below the
	 * minimum or above the maximum makes this throw.
	 */
	public void adjustSize(int lowerBoundary, int upperBoundary, PaddingData padding) throws MessageDataException {
		if (upperBoundary > 0 && upperBoundary < lowerBoundary)
			throw new IllegalArgumentException("UpperBoundary cant be less than LowerBoundary");

		if (this.length() < lowerBoundary) {
			if (padding == null)
				throw new MessageDataException("Data is shorter than expected");

			fill(padding, lowerBoundary - this.length());
		} else if (upperBoundary > 0 && this.length() > upperBoundary) {
			if (padding == null)
				throw new MessageDataException("Data is longer than expected");

			// left padded data is trimmed from the front, otherwise from the end
			int from = 0;
			// For example, with length 7 and upperBoundary 5, left padding deletes 2 bytes at
			// index 0 and right padding deletes 2 bytes at index 5.
			if (padding != null && !padding.isLeftPadding())
				from = upperBoundary;
			delete(from, this.length() - upperBoundary);
		}
	}

	public boolean appendData(FieldData append) {
		// A null argument appends nothing and returns false.
		if (append != null)
			return this.data.append(append.data.getRealData());

		return false;
	}

	public boolean appendData(byte append) {
		return this.data.append(append);
	}

	public boolean appendData(byte[] append) {
		return this.data.append(append);
	}

	/**
	 * The int is appended as four big-endian bytes.
	 */
	public boolean appendData(int append) {
		return this.data.append(convertToByteArray(append));
	}

	public boolean insertData(FieldData append) {
		return this.data.insert(append.data, 0);
	}

	/**
	 * Each pass adds one whole padding unit, so a 2-byte padding with times 3 adds 6 bytes. When
	 * the padding data is empty, each pass adds one random byte instead.
	 */
	public void fill(PaddingData fill, int times) {
		for (int i = 0; i < times; i++) {
			FieldData padding = fill.getData().length == 0 ? getRandomData() : fill;

			if (fill.isLeftPadding()) {
				insertData(padding);
			} else {
				appendData(padding);
			}
		}
	}

	/**
	 * Removes the byte at from once per count, so later bytes shift down each time. A non-positive
	 * length or a negative from does nothing.
	 */
	public void delete(int from, int length) {
		if (length <= 0 || from < 0)
			return;

		while (length > 0) {
			data.delete(from);
			--length;
		}
	}

	public FieldData subData(int from, int length) {
		return new FieldData(this.data.newSubEdtBuffer(from, length));
	}

	private FieldData getRandomData() {
		// Gives a value from 0 to 127.
		byte b = (byte) ((int) (Math.random() * 1000.0 % 128.0));
		FieldData padding = new FieldData(1);
		padding.data.append(b);
		return padding;
	}
}
