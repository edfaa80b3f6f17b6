/*
 * Hashes a string's UTF-8 bytes with the named MessageDigest algorithm and writes the digest as
 * lowercase hex, two digits per byte.
 */
package com.ixtalin.t1ool.utils;

import java.security.MessageDigest;

/**
 * Hex digest of a string.
 */
public class MessageDigestGenerator {

	public static String generateHash(String algorithm, String input) throws Exception {
		byte[] digest = MessageDigest.getInstance(algorithm).digest(input.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// Masking with 0xff turns a negative byte such as -1 into 255, which prints as ff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
