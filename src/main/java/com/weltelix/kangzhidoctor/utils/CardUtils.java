/*
 * Checks a card number with the Luhn sum of its digits, taken from right to left.
 */
package com.weltelix.kangzhidoctor.utils;

/**
 * Checks of bank card numbers.
 */
public class CardUtils {

    /**
     * Whether a card number is well formed: 12 to 19 digits whose last digit is the Luhn check digit of the others.
     */
    public static boolean isCardLuhn(String cardNumber) {
        if (cardNumber == null) {
            return false;
        }
        String number = cardNumber.trim();
        // Only the ends are trimmed, so spaces or dashes inside the number fail here.
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int digit = number.charAt(i) - '0';
            if (twice) {
                // Every second digit from the right is doubled, and 9 is taken off a result above
                // 9, so a doubled 7 gives 14 and counts as 5.
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            twice = !twice;
        }
        // The number passes when the total ends in 0.
        return sum % 10 == 0;
    }
}
