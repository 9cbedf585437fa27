/*
 * Holds up to one URL per screen orientation in an array indexed by the orientation enum's
 * ordinal. read and write map each slot to the JSON key given by its token. getUrl is the lowest
 * lookup level used by ScreenDensityUrls, and it returns null for an empty slot.
 */
package ru.valvonex.models;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.Assert;

public class ScreenOrientationUrls extends BaseValue implements CustomJsonable, Serializable {
    /**
     * Ordinals give LANDSCAPE slot 0 and PORTRAIT slot 1 in Urls.
     */
    public enum ScreenOrientation {
        LANDSCAPE(TOKEN_LANDSCAPE, true),
        PORTRAIT(TOKEN_PORTRAIT, false);

        public final String Token;
        public final boolean IsLand;

        ScreenOrientation(final String token, final boolean isLand) {
            Token = token;
            IsLand = isLand;
        }

        @Nullable
        public static ScreenOrientation fromIsLand(final boolean isLand) {
            for (final ScreenOrientation value : values()) {
                if (value.IsLand == isLand) {
                    return value;
                }
            }
            return null;
        }
    }

    private static final String TOKEN_LANDSCAPE = "landscape";
    private static final String TOKEN_PORTRAIT = "portrait";

    @Value
    public String[] Urls = new String[ScreenOrientation.values().length];

    @Override
    public void read(final JsonableReader reader) throws IOException {
        for (final ScreenOrientation orientation : ScreenOrientation.values()) {
            Urls[orientation.ordinal()] = reader.readString(orientation.Token);
        }
    }

    @Override
    public void write(final JsonableWriter writer) throws JSONException {
        for (final ScreenOrientation orientation : ScreenOrientation.values()) {
            if (orientation.ordinal() < Urls.length) {
                final String url = Urls[orientation.ordinal()];
                // Null and empty URLs are not written, so the output holds only real URLs.
                if (!TextUtils.isEmpty(url)) {
                    writer.writeString(orientation.Token, url);
                }
            }
        }
    }

    @Nullable
    public String getUrl(final int orientation) {
        // No fallback to the other orientation happens here; an empty string is returned as null
        // so callers can test one case.
        Assert.assertTrue(orientation >= 0 && orientation < Urls.length);
        final String url = Urls[orientation];
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return null;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (final ScreenOrientation orientation : ScreenOrientation.values()) {
            if (orientation.ordinal() < Urls.length) {
                final String value = Urls[orientation.ordinal()];
                if (value != null) {
                    // An empty string is printed as "" so it stays distinguishable in the output,
                    // while null slots are skipped entirely.
                    sb.append(orientation).append(":").append(value.isEmpty() ? "\"\"" : value).append(",");
                }
            }
        }
        final int length = sb.length();
        if (length > 1) {
            sb.setLength(length - 1);
        }
        sb.append("]");
        return sb.toString();
    }
}
