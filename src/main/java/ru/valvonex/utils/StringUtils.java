/*
 * Standalone string helpers for null-safe equality, a blank check, an MD5 hex hash, URL decoding
 * and removal of supplementary characters; decodeString and filterEmojis hand null back unchanged.
 */
package ru.valvonex.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StringUtils {

    public static boolean equals(final String first, final String second) {
        // Two nulls count as equal, and null against any non-null value is unequal.
        return first == null ? second == null : first.equals(second);
    }

    /**
     * True for null, empty and whitespace-only text.
     */
    public static boolean isBlank(final String text) {
        // trim strips only characters up to U+0020, so text made only of no-break spaces is not
        // blank.
        return text == null || text.trim().isEmpty();
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes.
     */
    public static String getMd5Hash(final String text) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            return HexUtils.toHex(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on every Java platform, so this only rethrows the
            // checked exception as an unchecked one.
            throw new RuntimeException(e);
        }
    }

    /**
     * URL-decodes the text; text that does not decode is returned as it is.
     */
    public static String decodeString(final String text) {
        if (text == null) return null;
        try {
            // A '+' becomes a space and %XX sequences become bytes, so "a+b%21" gives "a b!"; a
            // malformed sequence such as "%zz" throws IllegalArgumentException and the text is
            // kept.
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * Drops characters outside the basic plane (emoji and other pictographs are there).
     */
    public static String filterEmojis(final String text) {
        if (text == null) return null;
        final StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            // Both halves of a surrogate pair are skipped one char at a time, so "hi" followed by
            // a two-char emoji gives "hi"; pictographs inside the basic plane stay.
            if (!Character.isSurrogate(c)) sb.append(c);
        }
        return sb.toString();
    }
}
