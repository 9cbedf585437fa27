/*
 * Top level of a three-level URL lookup by screen size, then density, then orientation, with one
 * ScreenDensityUrls per size indexed by the size enum's ordinal. The ScreenSize helpers turn a
 * Context or Configuration into a size constant. getUrl tries the requested size and then the
 * nearest sizes outward. Each size's own lookup already falls back across densities, so a size is
 * passed over only when none of its densities has a URL for the orientation.
 */
package ru.valvonex.models;

import android.content.Context;
import android.content.res.Configuration;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;

public final class ScreenSizeUrls extends BaseValue implements CustomJsonable, Serializable {
    /**
     * Ordered from smallest to largest; the ordinal is both the Urls index and the distance
     * measure for the fallback search.
     */
    public enum ScreenSize {
        SMALL(TOKEN_SMALL, Configuration.SCREENLAYOUT_SIZE_SMALL),
        NORMAL(TOKEN_NORMAL, Configuration.SCREENLAYOUT_SIZE_NORMAL),
        LARGE(TOKEN_LARGE, Configuration.SCREENLAYOUT_SIZE_LARGE),
        XLARGE(TOKEN_XLARGE, Configuration.SCREENLAYOUT_SIZE_XLARGE);

        public final String Token;
        public final int LayoutSize;

        ScreenSize(final String token, final int layoutSize) {
            Token = token;
            LayoutSize = layoutSize;
        }

        @Nullable
        public static ScreenSize fromLayoutSize(final int layoutSize) {
            for (final ScreenSize screenSize : values()) {
                // Only the size bits of screenLayout are compared; an undefined size matches no
                // constant and the method returns null.
                if (screenSize.LayoutSize == (layoutSize & Configuration.SCREENLAYOUT_SIZE_MASK)) {
                    return screenSize;
                }
            }
            return null;
        }

        @Nullable
        public static ScreenSize fromConfig(@Nullable final Configuration config) {
            return (config != null) ? fromLayoutSize(config.screenLayout) : null;
        }

        @Nullable
        public static ScreenSize fromContext(@Nullable final Context context) {
            return context != null ? fromConfig(context.getResources().getConfiguration()) : null;
        }
    }

    private static final String TOKEN_SMALL = "small";
    private static final String TOKEN_NORMAL = "normal";
    private static final String TOKEN_LARGE = "large";
    private static final String TOKEN_XLARGE = "xlarge";

    @Value
    public ScreenDensityUrls[] Urls = new ScreenDensityUrls[ScreenSize.values().length];

    @Override
    public void read(final JsonableReader reader) throws IOException {
        for (final ScreenSize size : ScreenSize.values()) {
            Urls[size.ordinal()] = reader.readObject(size.Token, ScreenDensityUrls.class);
        }
    }

    @Override
    public void write(final JsonableWriter writer) throws JSONException {
        // A null or empty array is replaced by an empty array of full length, so nothing is
        // written, but later calls such as getUrl can index it.
        if (ArrayUtils.isEmpty(Urls)) {
            Urls = new ScreenDensityUrls[ScreenSize.values().length];
        }
        for (final ScreenSize size : ScreenSize.values()) {
            if (size.ordinal() < Urls.length) {
                final ScreenDensityUrls item = Urls[size.ordinal()];
                // Sizes with no density entries are left out of the output.
                if (item != null && !ArrayUtils.isEmpty(item.Urls)) {
                    writer.writeObject(size.Token, item);
                }
            }
        }
    }

    @Nullable
    private String getUrlInner(final int size, final int density, final int orientation) {
        final ScreenDensityUrls item = Urls[size];
        if (item != null) {
            final String url = item.getUrl(density, orientation);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    @Nullable
    public String getUrl(final int size, final int density, final int orientation) {
        // size is a ScreenSize ordinal; density and orientation are passed unchanged to the
        // ScreenDensityUrls lookup.
        Assert.assertTrue(size >= 0 && size < Urls.length);
        String url = getUrlInner(size, density, orientation);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        // For size 1 (NORMAL) the slots tried are 1, 2, 0, 3: a larger size is preferred over a
        // smaller one at the same distance.
        for (int next = size + 1, prev = size - 1; next < Urls.length || prev >= 0; ++next, --prev) {
            if (next < Urls.length) {
                url = getUrlInner(next, density, orientation);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
            if (prev >= 0) {
                url = getUrlInner(prev, density, orientation);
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
        for (final ScreenSize size : ScreenSize.values()) {
            if (size.ordinal() < Urls.length) {
                final ScreenDensityUrls density = Urls[size.ordinal()];
                if (density != null) {
                    sb.append(size).append(":").append(density).append(",");
                }
            }
        }
        final int length = sb.length();
        // Removes the last comma; with no entries the result is "[]".
        if (length > 1) {
            sb.setLength(length - 1);
        }
        sb.append("]");
        return sb.toString();
    }
}
