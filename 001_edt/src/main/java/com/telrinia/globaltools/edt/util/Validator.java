package com.telrinia.globaltools.edt.util;

import java.util.Collection;
import java.util.Map;

/**
 * Checks decoded data against rules; MgpService's caller hands one in through setValidator.
 */
public interface Validator {

	/**
	 * Adds to errors one Throwable for each rule that data breaks.
	 */
	public void validate(Map<String, Object> data, Collection<Throwable> errors);
}
