/*
 * Opens app-private SharedPreferences and reads byte arrays stored there as Base64 text; a missing
 * or malformed value gives null.
 */
package ru.valvonex.tools.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public final class CryptTools {

    public static SharedPreferences getSharedPreferences(final Context context, final String name) {
        // MODE_PRIVATE means only this app's uid can read or write the file.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The bytes stored as Base64 text under key; null when there are none or the text is not
     * Base64.
     */
    public static byte[] readPrefBytes(final SharedPreferences preferences, final String key) {
        final String value = preferences.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            // DEFAULT accepts line breaks in the text, which Base64.encode with DEFAULT writes.
            return Base64.decode(value, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
