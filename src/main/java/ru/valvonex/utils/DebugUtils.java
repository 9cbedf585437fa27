/*
 * Renders a string array as "[a, b]", or as "null" for a null array.
 */
package ru.valvonex.utils;

import java.util.Arrays;

public final class DebugUtils {

    public static String toString(final String[] array) {
        return Arrays.toString(array);
    }
}
