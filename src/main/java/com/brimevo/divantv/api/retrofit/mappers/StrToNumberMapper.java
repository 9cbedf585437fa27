/*
 * Parses numeric strings, returning 0 for null or empty input; any other text goes to the wrapper
 * valueOf parsers, so "abc" throws NumberFormatException.
 */
package com.brimevo.divantv.api.retrofit.mappers;

public class StrToNumberMapper {
    public long toLong(String value) {
        if (value == null) {
            return 0L;
        }
        if (value.isEmpty()) {
            return 0;
        }
        // Values beyond the long range also throw NumberFormatException.
        return Long.valueOf(value);
    }

    public double toDouble(String value) {
        if (value == null) {
            return 0.0;
        }
        if (value.isEmpty()) {
            return 0.0;
        }
        return Double.valueOf(value);
    }

    public int toInt(String value) {
        if (value == null) {
            return 0;
        }
        if (value.isEmpty()) {
            return 0;
        }
        return Integer.valueOf(value);
    }
}
