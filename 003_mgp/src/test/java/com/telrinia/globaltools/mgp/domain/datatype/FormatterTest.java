/*
 * Checks each data-type formatter on sample bytes, then VersionNumber parsing and the text it
 * refuses.
 */
package com.telrinia.globaltools.mgp.domain.datatype;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.telrinia.globaltools.edt.util.EdtConvert;
import com.telrinia.globaltools.mgp.commons.VersionNumber;
import com.telrinia.globaltools.mgp.domain.datatype.DateFormatter.DateFormatType;
import com.telrinia.globaltools.mgp.domain.datatype.NumberingSystemFormatter.Types;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.jupiter.api.Test;

class FormatterTest {

	private static byte[] hex(String hex) {
		return EdtConvert.hexStringToBytes(hex);
	}

	@Test
	void eachDataTypeFormatsItsBytes() throws Exception {
		// The millis go in as eight bytes, the high 32 bits at offset 0 and the low 32 at offset
		// 4. The expected text is formatted from the same millis.
		long millis = 1798675200000L;
		byte[] epoch = new byte[8];
		EdtConvert.intToBytes(true, epoch, 0, (int) (millis >>> 32));
		EdtConvert.intToBytes(true, epoch, 4, (int) millis);

		// Text stops at the first NUL byte, so all-zero bytes give an empty string.
		assertEquals("[AB]", new AlphanumericFormatter("[%s]").format("AB\0C".getBytes()));
		assertEquals("[]", new AlphanumericFormatter("[%s]").format(new byte[3]));
		assertEquals("false", new BooleanFormatter("%s").format((byte) 0));
		// Any nonzero byte is true; more than one byte is refused.
		assertEquals("true", new BooleanFormatter("%s").format((byte) 5));
		assertThrows(IllegalArgumentException.class, () -> new BooleanFormatter("%s").format(hex("0101")));
		assertEquals("31/12/2026", new DateFormatter("yyyyMMdd", "dd/MM/yyyy", DateFormatType.ASCII)
				.format("20261231".getBytes()));
		// BCD packs the same digits two to a byte, so 20261231 fits in four bytes.
		assertEquals("31/12/2026", new DateFormatter("yyyyMMdd", "dd/MM/yyyy", DateFormatType.BCD)
				.format(hex("20261231")));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis)),
				new DateFormatter("", "yyyy-MM-dd HH:mm", DateFormatType.LONG).format(epoch));
		// 0102 is 258, shown through the pattern 0000.
		assertEquals("0258", new NumberingSystemFormatter(Types.NUMERIC, "0000").format(hex("0102")));
		assertEquals("0x074A", new NumberingSystemFormatter(Types.HEXA, "0x%s").format(hex("074A")));
		// Each byte becomes eight bits, joined by the format string.
		assertEquals("00000111 01001010", new NumberingSystemFormatter(Types.BINARY, " ").format(hex("074A")));
	}

	@Test
	void versionNumbersParseAndRefuseBadText() {
		assertEquals(new VersionNumber(1, 2, 3), VersionNumber.parse("1.2.3"));
		// Missing parts become 0.
		assertEquals("4.0.0", VersionNumber.parse("4").toString());
		assertThrows(IllegalArgumentException.class, () -> VersionNumber.parse(""));
		assertThrows(IllegalArgumentException.class, () -> VersionNumber.parse("1.x"));
		assertThrows(IllegalArgumentException.class, () -> VersionNumber.parse("1.-2"));
		assertThrows(IllegalArgumentException.class, () -> new VersionNumber(-1, 0, 0));
	}
}
