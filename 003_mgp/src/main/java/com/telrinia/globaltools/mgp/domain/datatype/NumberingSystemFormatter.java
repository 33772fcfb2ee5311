/*
 * Shows raw bytes in a chosen numbering system: binary digits, a hexadecimal string inserted into
 * the format, or an integer printed through the format as a DecimalFormat pattern. The Types
 * constant does the work, and the formatter only forwards its format field.
 */
package com.telrinia.globaltools.mgp.domain.datatype;

import com.telrinia.globaltools.edt.util.EdtConvert;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class NumberingSystemFormatter extends Formatter {
	Types type;
	
	public enum Types {
		BINARY {
			@Override
			public String format(byte[] data, String format) {
				return EdtConvert.bytesToBinaryString(data, 0, data.length, 1, format, null);
			}
		},
		HEXA {
			@Override
			public String format(byte[] data, String format) {
				return String.format(format, EdtConvert.bytesToHexString(data));
			}
		},
		NUMERIC {
			@Override
			public String format(byte[] data, String format) {
				int numeric = EdtConvert.bytesToInt(true, data, 0);
				// Here the format field is a DecimalFormat pattern, not a String.format template.
				NumberFormat nf = new DecimalFormat(format);
				return nf.format(numeric);
			}
		};
		
		public abstract String format(byte[] data, String format);
	}
	
	public NumberingSystemFormatter(Types type, String format) {
		super(format);
		this.type = type;
	}
	
	@Override
	public String format(byte... data) throws Exception {
		return type.format(data, format);
	}
}
