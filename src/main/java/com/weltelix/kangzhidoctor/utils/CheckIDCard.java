/*
 * Checks an identity number in three steps and stops at the first failure: length and digits, then
 * the birth date inside it, then, for 18 digits only, the weighted check character.
 */
package com.weltelix.kangzhidoctor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks of resident identity card numbers (15 digits of the first generation, 18 of the second).
 */
public class CheckIDCard {
    /**
     * One weight for each of the first 17 digits; CHECK_CODES maps the weighted sum modulo 11 to
     * the expected last character.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Returns "ok" for a valid number, else what is wrong with it: the length, a non-digit, the birth date or the
     * check digit of an 18-digit number.
     */
    public static String IDCardValidate(String idCard) {
        // Upper-casing lets a lower-case x pass as the check character; null is treated as empty
        // and fails the length test.
        String id = idCard == null ? "" : idCard.trim().toUpperCase();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!body.matches("\\d+")) {
            return "身份证号码除最后一位外都应为数字";
        }
        // An 18-digit number holds yyyyMMdd at digits 7 to 14; a 15-digit one holds yyMMdd, taken
        // as 19yy, so 900101 is read as 19900101.
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        if (!isPastDate(birth)) {
            return "身份证号码中的生日无效";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            // The remainder picks the character: a weighted sum of 2 needs X as the last
            // character.
            if (CHECK_CODES[sum % 11] != id.charAt(17)) {
                return "身份证号码的校验位不正确";
            }
        }
        return "ok";
    }

    private static boolean isPastDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Not lenient, so a date such as 19900230 fails to parse instead of rolling over into
        // March.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            // Accepts only dates before now and no earlier than 1900.
            return date.before(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
