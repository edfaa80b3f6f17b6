/*
 * Builds a 256-entry lookup table once, in the static block, and uses it in Crc64 to fold a
 * string's bytes into a 64-bit checksum one byte at a time.
 */
package com.ixtalin.t1ool.utils;

/**
 * CRC-64 (ECMA-182 polynomial) of a string, used to name cache files after their URL.
 */
public class Crc64Util {

	private static final long POLY = 0x42F0E1EBA9EA3693L;
	private static final long[] TABLE = new long[256];

	static {
		for (int i = 0; i < 256; i++) {
			long crc = (long) i << 56;
			for (int j = 0; j < 8; j++) {
				crc = (crc & 0x8000000000000000L) != 0 ? (crc << 1) ^ POLY : crc << 1;
			}
			TABLE[i] = crc;
		}
	}

	public static long Crc64(String text) {
		long crc = 0;
		for (byte b : text.getBytes()) {
			// The top byte of the running value, XORed with the next byte, picks the table entry,
			// and the value then shifts left eight bits.
			crc = TABLE[(int) ((crc >>> 56) ^ b) & 0xff] ^ (crc << 8);
		}
		return crc;
	}
}
