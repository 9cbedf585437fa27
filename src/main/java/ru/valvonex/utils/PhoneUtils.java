/*
 * Normalizes phone number strings, rewriting an 11-digit number that starts with 8 to start with
 * 7, and reads the display size in pixels. getCorrectRussianPhoneNumber relies on getCorrectPhone
 * to strip separators and check the digit count before it prepends the plus sign. All methods are
 * static and share no state.
 */
package ru.valvonex.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class PhoneUtils {

    private static final int MIN_PHONE_LENGTH = 11;
    private static final int MAX_PHONE_LENGTH = 15;
    private static final int MAX_PHONE_LENGTH_WITH_SYMBOLS = 24;
    private static final char PHONE_NUMBER_PLUS_SIGN = '+';
    private static final String RUSSIAN_PHONE_PREFIX_CORRECT = "7";
    private static final char RUSSIAN_PHONE_PREFIX_INCORRECT = '8';
    private static final String COUNTRY_RUSSIA = "RU";

    /**
     * convert number "8xxxxxxxxxx" to correct "7xxxxxxxxxx"
     * @return formatted phone number
     * */
    public static String convertPhoneNumber(String number, String countryCode) {
        // The regex accepts only a string of 11 to 15 digits, with no separators or plus sign.
        Assert.assertTrue(number.matches("\\d{" + MIN_PHONE_LENGTH + "," + MAX_PHONE_LENGTH + "}+"));

        // For example, "89161234567" with country "RU" becomes "79161234567". Numbers of other
        // lengths or countries pass through unchanged.
        if ((number.length() == MIN_PHONE_LENGTH) && (countryCode.equals(COUNTRY_RUSSIA)) && (number.charAt(0) == RUSSIAN_PHONE_PREFIX_INCORRECT)) {
            number = RUSSIAN_PHONE_PREFIX_CORRECT + number.substring(1);
        }
        return number;
    }

    /**
     * convert number "8xxxxxxxxxx" to correct "+7xxxxxxxxxx"
     * If any unnavailable symbols will do nothing and return this number
     * */
    public static String getCorrectRussianPhoneNumber(String phoneIn) {
        // Input that already starts with a plus sign is returned untouched and unvalidated. An
        // empty string throws StringIndexOutOfBoundsException at this charAt(0).
        if (phoneIn.charAt(0) != PHONE_NUMBER_PLUS_SIGN) {
            String correctPhone = getCorrectPhone(phoneIn);
            // Input that getCorrectPhone rejects is returned exactly as given rather than as null.
            if (correctPhone == null) {
                return phoneIn;
            }
            // For example, "8 (916) 123-45-67" cleans to "89161234567" and becomes "+79161234567".
            // A 13-digit number such as "4930123456789" only gains the plus sign.
            phoneIn = PHONE_NUMBER_PLUS_SIGN
                    + ((correctPhone.length() == MIN_PHONE_LENGTH && correctPhone.charAt(0) == RUSSIAN_PHONE_PREFIX_INCORRECT)
                    ? RUSSIAN_PHONE_PREFIX_CORRECT + correctPhone.substring(1) : correctPhone);
        }
        return phoneIn;
    }

    /**
     * make correct phone number: delete separators "(", ")", "-", " " and leading plus sign
     * @return corrected phone number or null if any unnavailable symbols or uncorrect size
     * */
    public static String getCorrectPhone(String phoneIncorrect) {
        int phoneNumberLength = phoneIncorrect.length();

        // This first check counts separators too, so the raw string must be 11 to 24 characters
        // long.
        if (phoneNumberLength < MIN_PHONE_LENGTH || phoneNumberLength > MAX_PHONE_LENGTH_WITH_SYMBOLS) {
            return null;
        }

        // Only a plus sign at index 0 is skipped. A plus sign anywhere else falls into the else
        // branch and yields null.
        int iter = phoneIncorrect.indexOf(PHONE_NUMBER_PLUS_SIGN) == 0 ? 1 : 0;
        int basicPhoneNumberSize = 0;
        String correctedPhoneNumberStr = "";
        Character partCorrectedPhone;

        for ( ; iter < phoneNumberLength; ++iter) {
            partCorrectedPhone = phoneIncorrect.charAt(iter);

            // Brackets, hyphens and spaces are accepted but dropped. Only digits are appended and
            // counted.
            if ((Character.isDigit(partCorrectedPhone)) || partCorrectedPhone == '(' || partCorrectedPhone == ')' || partCorrectedPhone == '-' || partCorrectedPhone == ' ') {
                if (Character.isDigit(partCorrectedPhone)) {
                    ++basicPhoneNumberSize;
                    correctedPhoneNumberStr = correctedPhoneNumberStr.concat(partCorrectedPhone.toString());
                }
            } else {
                return null;
            }
        }
        // After stripping, the digits must number 11 to 15. For example, "+7 (916) 12" passes the
        // raw length check but has only 8 digits, so it yields null.
        if (basicPhoneNumberSize < MIN_PHONE_LENGTH || basicPhoneNumberSize > MAX_PHONE_LENGTH) {
            return null;
        }
        return correctedPhoneNumberStr;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static Point getDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point result = new Point();
        // On API 13 and later, getSize fills the point. Older versions read the width and height
        // separately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(result);
        } else {
            result.x = display.getWidth();
            result.y = display.getHeight();
        }
        return result;
    }
}
