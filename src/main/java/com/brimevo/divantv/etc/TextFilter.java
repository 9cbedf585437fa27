/*
 * Input filter that rejects a whole insertion when any of its characters is whitespace.
 */
package com.brimevo.divantv.etc;

import android.text.InputFilter;
import android.text.Spanned;

public class TextFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (Character.isWhitespace(source.charAt(i))) {
                // An empty result replaces the whole insertion, so pasting "ab c" adds nothing
                // rather than "abc".
                return "";
            }
        }
        // Null tells the framework to accept the source text unchanged.
        return null;
    }
}
