/*
 * Undoes Java-style backslash escapes in one left-to-right pass, copying plain characters and
 * replacing each recognised two-character or unicode escape with the character it stands for.
 */
package ru.valvonex.utils.translator;

public final class TranslatorUtils {

    /**
     * Turns Java escapes (\n, \t, \", \\, unicode escapes and the like) back into the characters they
     * stand for; an unknown escape is kept as it is.
     */
    public static String unescapeJava(final String text) {
        // Null and text with no backslash come back as the same object, with no copy made.
        if (text == null || text.indexOf('\\') < 0) return text;
        final StringBuilder sb = new StringBuilder(text.length());
        final int length = text.length();
        for (int i = 0; i < length; i++) {
            final char c = text.charAt(i);
            // A backslash as the last character has nothing to escape, so it is copied as it is.
            if (c != '\\' || i + 1 >= length) {
                sb.append(c);
                continue;
            }
            // The index moves onto the escaped character here, so the loop's own increment then
            // steps past it.
            final char next = text.charAt(++i);
            switch (next) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case '"': sb.append('"'); break;
                case '\'': sb.append('\''); break;
                case '\\': sb.append('\\'); break;
                case '/': sb.append('/'); break;
                case 'u':
                    // Four hex digits must follow the 'u': with i on the 'u', i + 4 is the last
                    // digit and must lie inside the text; the digits 0041 parse to 65, and 'A' is
                    // appended.
                    if (i + 4 < length) {
                        try {
                            sb.append((char) Integer.parseInt(text.substring(i + 1, i + 5), 16));
                            // This skips the four digits, and the break leaves the switch, so the
                            // fallback below runs only when the digits are too few or not hex.
                            i += 4;
                            break;
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    // A short or non-hex unicode escape is kept as backslash and 'u', and the
                    // characters after it are copied on later passes.
                    sb.append('\\').append(next);
                    break;
                default:
                    sb.append('\\').append(next);
            }
        }
        return sb.toString();
    }
}
