/*
 * Holds one set of orientation URLs for each screen-density bucket, stored in an array indexed by
 * the density enum's ordinal. read and write map each bucket to the JSON key given by its token,
 * and write leaves out empty buckets. getUrl tries the requested density first and then widens
 * outward, one step higher and then one step lower, until some bucket has a URL for the
 * orientation. ScreenSizeUrls holds these objects one level above.
 */
package ru.valvonex.models;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;

public final class ScreenDensityUrls extends BaseValue implements CustomJsonable, Serializable {
    /**
     * Constants are in ascending MinDpi order, and both fromDpi and the Urls index depend on that
     * order, so a new bucket must be inserted in its dpi position.
     */
    public enum ScreenDensity {
        LOW(TOKEN_LDPI, 120, 0),
        MEDIUM(TOKEN_MDPI, 160, 121),
        HIGH(TOKEN_HDPI, 240, 213),
        XHIGH(TOKEN_XHDPI, 320, 280),
        XXHIGH(TOKEN_XXHDPI, 480, 400),
        XXXHIGH(TOKEN_XXXHDPI, 640, 560);

        public final String Token;
        public final int MinDpi;
        public final int BaseDpi;

        ScreenDensity(final String token, final int baseDpi, final int minDpi) {
            Token = token;
            BaseDpi = baseDpi;
            MinDpi = minDpi;
        }

        @Nullable
        public static ScreenDensity fromDpi(final int dpi) {
            for (int i = values().length - 1; i >= 0; --i) {
                if (values()[i].MinDpi <= dpi) {
                    return values()[i];
                }
            }
            return null;
        }

        @Nullable
        public static ScreenDensity fromDisplayMetrics(@Nullable final DisplayMetrics displayMetrics) {
            return displayMetrics != null ? fromDpi(displayMetrics.densityDpi) : null;
        }

        @Nullable
        public static ScreenDensity fromContext(@Nullable final Context context) {
            return context != null ? fromDisplayMetrics(context.getResources().getDisplayMetrics()) : null;
        }
    }

    private static final String TOKEN_LDPI = "ldpi";
    private static final String TOKEN_MDPI = "mdpi";
    private static final String TOKEN_HDPI = "hdpi";
    private static final String TOKEN_XHDPI = "xhdpi";
    private static final String TOKEN_XXHDPI = "xxhdpi";
    private static final String TOKEN_XXXHDPI = "xxxhdpi";

    @Value
    public ScreenOrientationUrls[] Urls = new ScreenOrientationUrls[ScreenDensity.values().length];

    @Override
    public void read(final JsonableReader reader) throws IOException {
        // Every density slot is overwritten with what the reader returns for its token, including
        // keys absent from the input.
        for (final ScreenDensity density : ScreenDensity.values()) {
            Urls[density.ordinal()] = reader.readObject(density.Token, ScreenOrientationUrls.class);
        }
    }

    @Override
    public void write(final JsonableWriter writer) throws JSONException {
        for (final ScreenDensity density : ScreenDensity.values()) {
            // Guards against a Urls array replaced with a shorter one, such as one from
            // deserialization.
            if (density.ordinal() < Urls.length) {
                final ScreenOrientationUrls item = Urls[density.ordinal()];
                // Only buckets that hold at least one orientation URL are written, so empty
                // buckets vanish from the output.
                if (item != null && !ArrayUtils.isEmpty(item.Urls)) {
                    writer.writeObject(density.Token, item);
                }
            }
        }
    }

    @Nullable
    private String getUrlInner(final int density, final int orientation) {
        final ScreenOrientationUrls item = Urls[density];
        if (item != null) {
            final String url = item.getUrl(orientation);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    @Nullable
    public String getUrl(final int density, final int orientation) {
        // density is a ScreenDensity ordinal, not a dpi value.
        Assert.assertTrue(density >= 0 && density < Urls.length);
        String url = getUrlInner(density, orientation);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        // Alternates upward and then downward by growing distance; for density 2 (HIGH) the slots
        // tried are 2, 3, 1, 4, 0, 5, and the loop runs while either side is still in range.
        for (int next = density + 1, prev = density - 1; next < Urls.length || prev >= 0; ++next, --prev) {
            if (next < Urls.length) {
                url = getUrlInner(next, orientation);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
            if (prev >= 0) {
                url = getUrlInner(prev, orientation);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (final ScreenDensity density : ScreenDensity.values()) {
            if (density.ordinal() < Urls.length) {
                final ScreenOrientationUrls orientation = Urls[density.ordinal()];
                if (orientation != null) {
                    sb.append(density).append(":").append(orientation).append(",");
                }
            }
        }
        final int length = sb.length();
        // Drops the trailing comma; if no bucket was appended only "[" is present, so the result
        // is "[]".
        if (length > 1) {
            sb.setLength(length - 1);
        }
        sb.append("]");
        return sb.toString();
    }
}
