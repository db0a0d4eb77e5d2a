package cn.org.bjca.signet.helper.utils;

import android.util.Base64;

/**
 * String checks and Base64 of the signet stack.
 */
public class StringUtils {

	private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final String ID_CHECK = "10X98765432";

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static String base64Encode(byte[] data) {
		if (data == null) {
			return "";
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] base64Decode(String data) {
		if (data == null) {
			return null;
		}
		return Base64.decode(data, Base64.DEFAULT);
	}

	/** Only Chinese characters (a middle dot allowed between the parts of a name), at least one. */
	public static boolean isChinese(String value) {
		if (isEmpty(value)) {
			return false;
		}
		return value.matches("[\\u4e00-\\u9fa5]+([\\u00b7\\u30fb][\\u4e00-\\u9fa5]+)*");
	}

	/** A resident identity card number: 15 digits, or 17 digits and the check character of GB 11643. */
	public static boolean isCardID(String value) {
		if (isEmpty(value)) {
			return false;
		}
		if (value.matches("\\d{15}")) {
			return true;
		}
		if (!value.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (value.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(value.charAt(17)) == ID_CHECK.charAt(sum % 11);
	}
}
