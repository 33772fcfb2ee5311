package com.telrinia.globaltools.mgp.domain.datatype;

import com.telrinia.globaltools.edt.util.EdtStringUtil;

/**
 * Base of the data type formatters: turns a field's bytes into display text with a format.
 */
public abstract class Formatter {

	/**
	 * Read differently by each subclass, as its tests show: "[%s]", "0000" or " ".
	 */
	protected String format;

	public Formatter(String format) {
		this.format = format;
	}

	public abstract String format(byte... data) throws Exception;

	/**
	 * One char a byte.
	 */
	protected String bytesToString(byte[] data) {
		return EdtStringUtil.newString(data);
	}
}
