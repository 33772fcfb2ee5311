package com.telrinia.globaltools.edt.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and time helpers.
 */
public class EdtDateTimeUtil {

	/**
	 * Formatted in the default time zone of the JVM.
	 */
	private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	/**
	 * The current date and time as text, for example 2026-12-31 23:59:59.999.
	 */
	public static String getDateTime() {
		// A new formatter per call, since SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat(DATE_TIME_FORMAT).format(new Date());
	}
}
