/*
 * Hashes text with MD5 through MessageDigestGenerator, treating null as empty text and returning
 * an empty string if hashing throws.
 */
package com.elvavik.prescholleducation.utils;

import com.ixtalin.t1ool.utils.MessageDigestGenerator;

/**
 * The MD5 hex digest handed to partner apps.
 */
public class EncryptionUtil {

	public static String getMD5Str(String text) {
		try {
			return MessageDigestGenerator.generateHash("MD5", text == null ? "" : text);
		} catch (Exception e) {
			return "";
		}
	}
}
