/*
 * Turns raw bytes into a date string. The chosen DateFormatType reads the bytes as ASCII text, as
 * a long, or as BCD digits. For text and BCD it parses them with the input pattern, then prints
 * the date with the display pattern. The formatter only holds the two patterns and the type, and
 * hands each call to the type's constant.
 */
package com.telrinia.globaltools.mgp.domain.datatype;

import com.telrinia.globaltools.edt.util.EdtConvert;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter extends Formatter {
	
	/**
	 * Output pattern; the inherited format field holds the input pattern.
	 */
	private String showFormat;
	private DateFormatType type;
	
	public enum DateFormatType {
		ASCII {
			@Override
			public String format(byte[] data, String inFormat, String outFormat) throws ParseException {
				DateFormat df = new SimpleDateFormat(inFormat);
				DateFormat showdf = new SimpleDateFormat(outFormat);
				StringBuilder s = new StringBuilder();
				for(byte b : data){
					s.append(EdtConvert.byteToAsciiString(b, true));
				}
				String strDate = s.toString();
				// Empty text gives an empty result instead of a parse failure.
				if ("".equals(strDate)) {
					return "";
				}
				Date d = df.parse(strDate);
				return showdf.format(d);
			}
		},
		LONG {
			@Override
			public String format(byte[] data, String inFormat, String outFormat) throws ParseException {
				// The long is taken as milliseconds since the epoch, as Date(long) expects;
				// inFormat plays no part here.
				Date d = new Date(EdtConvert.bytesToLong(true, data, 0));
				DateFormat showdf = new SimpleDateFormat(outFormat);
				return showdf.format(d);
			}
		},
		BCD {
			@Override
			public String format(byte[] data, String inFormat, String outFormat) throws ParseException {
				DateFormat df = new SimpleDateFormat(inFormat);
				DateFormat showdf = new SimpleDateFormat(outFormat);
				String strDate = EdtConvert.bcdToString(data, data.length);
				// An empty BCD string gives an empty result instead of a parse failure.
				if ("".equals(strDate)) {
					return "";
				}
				Date d = df.parse(strDate);
				return showdf.format(d);
			}
		};
		
		public abstract String format(byte[] data, String inFormat, String outFormat) throws ParseException;
	}
	
	public DateFormatter(String format, String showFormat, DateFormatType type) {
		super(format);
		this.showFormat = showFormat;
		this.type = type;
	}
	
	public DateFormatter(String inFormat, DateFormatType type) {
		// With one pattern, the date is parsed and shown in the same layout.
		this(inFormat, inFormat, type);
	}
	
	@Override
	public String format(byte... data) throws ParseException {
		return type.format(data, format, showFormat);
	}
}
