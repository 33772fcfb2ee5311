/*
 * Tests the crypto adapter from the wired manager against values computed apart from it: DES
 * against a known vector and a round trip, SHA-1 and CRC32 against the JDK, and CRC-16 against
 * check values. It also checks that each SHA-1 result is broadcast as an event and that
 * checksumming a file does not leave it open.
 */
package com.telrinia.globaltools.edt.services;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinia.globaltools.edt.bootstrap.EdtServiceContext;
import com.telrinia.globaltools.edt.services.crypto.EdtCryptoAdapter;
import com.telrinia.globaltools.edt.services.crypto.EdtCryptoEvent;
import com.telrinia.globaltools.edt.util.EdtConvert;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.zip.CRC32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CryptoServiceTest {

	private static final byte[] CHECK = "123456789".getBytes();

	@TempDir
	File dir;

	private EdtCryptoAdapter crypto() throws Exception {
		return (EdtCryptoAdapter) EdtServiceContext.getServiceManager().getServiceAdapter("CryptoDefinition");
	}

	@Test
	void desMatchesThePublishedVectorAndRoundTrips() throws Exception {
		byte[] key = EdtConvert.hexStringToBytes("133457799BBCDFF1");
		byte[] plain = EdtConvert.hexStringToBytes("0123456789ABCDEF");

		byte[] cipher = crypto().callDesEncrypt(plain, key);

		assertArrayEquals(EdtConvert.hexStringToBytes("85E813540F0AB405"), cipher);
		assertArrayEquals(plain, crypto().callDesDecrypt(cipher, key));
		// Five bytes is not a multiple of 8, which DES/ECB/NoPadding rejects; DES.ecb wraps that
		// failure as EdtServiceException.
		assertThrows(EdtServiceException.class, () -> crypto().callDesEncrypt(new byte[5], key));
	}

	@Test
	void digestsOfDataAndFilesMatchTheJdkAndAreBroadcast() throws Exception {
		// The catcher subscribes before any call, so it receives the SHA1 event of the data call
		// and then that of the file call, in that order.
		EventCatcher<EdtCryptoEvent> results = new EventCatcher<EdtCryptoEvent>(EdtCryptoEvent.class,
				"EventType='SHA1'");
		byte[] data = new byte[300];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) (i * 7);
		File file = new File(dir, "data.bin");
		Files.write(file.toPath(), data);
		byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
		CRC32 crc32 = new CRC32();
		crc32.update(data);
		byte[] crc32Bytes = new byte[4];
		// The JDK value is packed big-endian into 4 bytes, as CRC32.toBytes does, so the arrays
		// compare directly.
		EdtConvert.intToBytes(true, crc32Bytes, 0, (int) crc32.getValue());

		assertArrayEquals(sha1, crypto().callSHA1(data));
		assertArrayEquals(sha1, results.next().getResult());
		assertArrayEquals(sha1, crypto().callSHA1(file));
		assertArrayEquals(sha1, results.next().getResult());
		assertArrayEquals(crc32Bytes, crypto().callCRC32(data));
		// With direct true the whole file is read at once; with false it is streamed, and both
		// must give the same 4 bytes.
		assertArrayEquals(crc32Bytes, crypto().callCRC32(file, true));
		assertArrayEquals(crc32Bytes, crypto().callCRC32(file, false));
		// 300 bytes: the last chunk read from the file is shorter than the read buffer
		assertArrayEquals(crypto().callCRC16(data), crypto().callCRC16(file));

		// each checksum of a file closes it again
		int open = new File("/proc/self/fd").list().length;
		// Each entry of /proc/self/fd is an open descriptor; 50 calls that left their file open
		// would add 50, so a rise under 25 leaves room for descriptors opened elsewhere.
		for (int i = 0; i < 50; i++)
			crypto().callCRC16(file);
		assertTrue(new File("/proc/self/fd").list().length < open + 25);
	}

	/**
	 * The ARC result comes back in 4 bytes with the 16-bit value in the low two, while the 0x8005
	 * variant gives just 2 bytes.
	 */
	@Test
	void crc16VariantsGiveTheirPublishedCheckValues() throws Exception {
		// CRC-16/ARC
		assertArrayEquals(new byte[] { 0, 0, (byte) 0xBB, 0x3D }, crypto().callCRC16(CHECK));
		// polynomial 0x8005, not reflected, initial value 0 (CRC-16/BUYPASS)
		assertArrayEquals(new byte[] { (byte) 0xFE, (byte) 0xE8 }, crypto().callCRC16_8005(CHECK, (byte) 0));
	}
}
