/*
 * Matches account, phone and password input against patterns kept in ConstantsUtil; each check
 * returns false for null instead of throwing.
 */
package com.ixtalin.t1ool.utils;

/**
 * Checks of what the user types on the account screens.
 */
public class StringUtil {

	/** A mobile number, optionally with +86. */
	public static boolean checkLoginAccount(String account) {
		// String.matches needs the whole input to fit the pattern, not just a part of it.
		return account != null && account.matches(ConstantsUtil.REGEX_NUM_MIDDLE_RESTRICT);
	}

	/** An 11-digit mobile number. */
	public static boolean checkPhone(String phone) {
		return phone != null && phone.matches(ConstantsUtil.REGEX_NUM);
	}

	/** 6 to 16 letters, digits, '_' or '.'. */
	public static boolean checkPassword(String password) {
		return password != null && password.matches(ConstantsUtil.REGEX_PASSWORD);
	}
}
