package com.telrinia.globaltools.mgp.domain.datatype;

import java.util.Arrays;

public class AlphanumericFormatter extends Formatter {

	public AlphanumericFormatter(String format) {
		super(format);
	}

	@Override
	public String format(byte... data) throws Exception {
		// cut the data at the first 0x00 character, if any
		int length = new String(data).indexOf(0x00);
		// indexOf gives -1 when no 0x00 byte exists, so the whole array is kept; otherwise only
		// the bytes before the first zero are formatted.
		return String.format(format, bytesToString(Arrays.copyOfRange(data, 0, length >= 0 ? length : data.length)));
	}
}
