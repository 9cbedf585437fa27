/*
 * Parses integers and floats leniently: each nullable variant trims the text and turns a
 * NumberFormatException into null, and each default-taking overload calls it and swaps null for
 * the default.
 */
package ru.valvonex.utils;

public final class ParseUtils {

    /**
     * Null when the text is not an integer.
     */
    public static Integer tryParseInt(final String text) {
        if (text == null) return null;
        try {
            // Trimming lets " 42 " give 42, while "4.2" or an empty string still throw and so give
            // null.
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int tryParseInt(final String text, final int defaultValue) {
        final Integer value = tryParseInt(text);
        return value != null ? value : defaultValue;
    }

    /**
     * Null when the text is not a number.
     */
    public static Float tryParseFloat(final String text) {
        if (text == null) return null;
        try {
            // Float.valueOf also accepts forms such as "1e3" (giving 1000.0) and "NaN", so these
            // are not rejected.
            return Float.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static float tryParseFloat(final String text, final float defaultValue) {
        final Float value = tryParseFloat(text);
        return value != null ? value : defaultValue;
    }
}
