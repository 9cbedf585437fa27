/*
 * Converts byte arrays to lowercase hex text, two digits per byte, and parses hex text of either
 * case back into bytes, rejecting an odd length or any non-hex character.
 */
package ru.valvonex.utils;

public final class HexUtils {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Lowercase hex, two digits a byte.
     */
    public static String toHex(final byte... bytes) {
        final char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The shift keeps the sign, so the mask is needed: byte -1 (0xFF) gives index 15 for
            // both digits, "ff".
            chars[i * 2] = HEX_DIGITS[(bytes[i] >> 4) & 0x0F];
            chars[i * 2 + 1] = HEX_DIGITS[bytes[i] & 0x0F];
        }
        return new String(chars);
    }

    /**
     * Reverse of toHex, either case; throws IllegalArgumentException for text that is not hex.
     */
    public static byte[] toBytes(final CharSequence hex) {
        final int length = hex.length();
        // Every byte needs two digits, so text of odd length cannot be decoded.
        if (length % 2 != 0) throw new IllegalArgumentException("odd hex length: " + length);
        final byte[] bytes = new byte[length / 2];
        for (int i = 0; i < bytes.length; i++) {
            // The high digit is shifted left by 4 and OR'd with the low one: "a5" gives 0xA5,
            // stored as byte -91.
            bytes[i] = (byte) ((digit(hex.charAt(i * 2)) << 4) | digit(hex.charAt(i * 2 + 1)));
        }
        return bytes;
    }

    private static int digit(final char c) {
        final int digit = Character.digit(c, 16);
        if (digit < 0) throw new IllegalArgumentException("not a hex digit: " + c);
        return digit;
    }
}
