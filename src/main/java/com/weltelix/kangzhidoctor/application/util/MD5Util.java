/*
 * Both public methods share hex(). MessageDigest turns the UTF-8 bytes into 16 digest bytes, which
 * are written as 32 hex digits, and the two methods differ only in letter case.
 */
package com.weltelix.kangzhidoctor.application.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex text: MD5 names image cache files (FinalBitmap, upper case), MD51 encrypts the passwords that
 * the password form sends (PersonalInternalSetActivity, lower case).
 */
public class MD5Util {

	/** The MD5 of the UTF-8 text as 32 upper-case hex digits. */
	public static String MD5(String s) {
		return hex(s).toUpperCase();
	}

	/** The MD5 of the UTF-8 text as 32 lower-case hex digits. */
	public static String MD51(String s) {
		return hex(s);
	}

	private static String hex(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder out = new StringBuilder(32);
			for (byte b : digest) {
				// The & 0xf drops the sign bits that >> brings in. For example, byte 0xA3 (-93)
				// gives forDigit(10) 'a' and forDigit(3) '3', so "a3"; forDigit always yields
				// lower case.
				out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return out.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
