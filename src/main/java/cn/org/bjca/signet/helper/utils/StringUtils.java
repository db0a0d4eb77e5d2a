/*
 * Static helpers that keep no state.
 */
package cn.org.bjca.signet.helper.utils;

import android.util.Base64;

/**
 * String checks and Base64 of the signet stack.
 */
public class StringUtils {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static String base64Encode(byte[] data) {
		if (data == null) {
			// Null input gives an empty string, not null.
			return "";
		}
		// NO_WRAP keeps the output on one line, without a line break every 76 characters.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] base64Decode(String data) {
		if (data == null) {
			return null;
		}
		// DEFAULT also accepts wrapped input; malformed Base64 throws IllegalArgumentException.
		return Base64.decode(data, Base64.DEFAULT);
	}

	/** Only Chinese characters (a middle dot allowed between the parts of a name), at least one. */
	public static boolean isChinese(String value) {
		if (isEmpty(value)) {
			return false;
		}
		// matches needs the whole string to fit, so a space or a leading or trailing dot makes it
		// false.
		return value.matches("[\\u4e00-\\u9fa5]+([\\u00b7\\u30fb][\\u4e00-\\u9fa5]+)*");
	}

	/** A resident identity card number with its check character (FormatCheckUtils.isCardID). */
	public static boolean isCardID(String value) {
		return !isEmpty(value) && FormatCheckUtils.isCardID(value);
	}
}
