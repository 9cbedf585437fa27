/*
 * Enumerates playback quality levels by frame height, plus UNKNOWN and _3D, both with height 0.
 * The ordinal is the wire format: fromIndex decodes it and toString emits it, so reordering the
 * constants changes serialized values. Two lookup tables, built once when the class loads,
 * translate between ContentQuality and these levels by comparing heights.
 */
package ru.valvonex.models.vigo;

import android.util.SparseArray;

import java.util.Collection;
import java.util.HashSet;

import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.utils.ArrayUtils;

public enum VigoQuality {

    UNKNOWN,
    _144(144),
    _240(240),
    _360(360),
    _480(480),
    _720p(720),
    _1080p(1080),
    _2160p(2160), // 4K
    _4320p(4320), // 8K
    _3D;

    public static VigoQuality fromIndex(final int index) {
        final VigoQuality[] types = VigoQuality.values();
        // Any index outside 0..9 yields UNKNOWN. For example, 9 gives _3D and 10 gives UNKNOWN.
        return (index >= 0 && index < types.length) ? types[index] : UNKNOWN;
    }

    public final int Height;

    private VigoQuality() {
        this(0);
    }

    private VigoQuality(final int height) {
        this.Height = height;
    }

    /**
     * For each ContentQuality, scans the levels from the last ordinal down and keeps the first
     * with a positive height no greater than the content height, which is the tallest level that
     * fits. A height of 576 therefore maps to _480, and heights below 144 get no entry.
     */
    private static final SparseArray<VigoQuality> QUALITY_TO_VIGO_QUALITY_MAP = new SparseArray<VigoQuality>() {{
        final VigoQuality[] IVI_QUALITIES = VigoQuality.values();
        for (final ContentQuality quality : ContentQuality.values()) {
            for(int i = IVI_QUALITIES.length - 1; i >= 0; i--) {
                if (IVI_QUALITIES[i].Height > 0 && IVI_QUALITIES[i].Height <= quality.Height) {
                    put(quality.ordinal(), IVI_QUALITIES[i]);
                    break;
                }
            }
        }
    }};

    public static VigoQuality fromQuality(final ContentQuality quality) {
        if (null == quality) {
            return UNKNOWN;
        }
        // SparseArray returns null for a missing key, which becomes UNKNOWN, so this method never
        // returns null.
        final VigoQuality vigoQuality = QUALITY_TO_VIGO_QUALITY_MAP.get(quality.ordinal());
        return null == vigoQuality ? UNKNOWN : vigoQuality;
    }

    public static VigoQuality[] fromQualities(final ContentQuality... qualities) {
        if (!ArrayUtils.isEmpty(qualities)) {
            // The set drops duplicates when several content qualities map to the same level. The
            // order of the returned array is not defined.
            final Collection<VigoQuality> result = new HashSet<>(qualities.length);
            for (final ContentQuality quality : qualities) {
                final VigoQuality vigoQuality = fromQuality(quality);
                if (null != vigoQuality) {
                    result.add(vigoQuality);
                }
            }

            return result.toArray(new VigoQuality[result.size()]);
        }
        return new VigoQuality[0];
    }

    public ContentQuality toQuality() {
        // Returns null for UNKNOWN, for _3D and for any level that no ContentQuality is tall
        // enough to cover.
        return VIGO_QUALITY_TO_QUALITY_MAP.get(ordinal());
    }

    /**
     * For each level with a positive height, scans ContentQuality from its last ordinal down and
     * keeps the first whose height is at least the level's height.
     */
    private static final SparseArray<ContentQuality> VIGO_QUALITY_TO_QUALITY_MAP = new SparseArray<ContentQuality>() {{
        ContentQuality[] IVI_QUALITIES = ContentQuality.values();
        for (final VigoQuality vigoQuality : VigoQuality.values()) {
            if(vigoQuality.Height > 0) {
                for(int i = IVI_QUALITIES.length - 1; i >= 0; i--) {
                    if (IVI_QUALITIES[i].Height >= vigoQuality.Height) {
                        put(vigoQuality.ordinal(), IVI_QUALITIES[i]);
                        break;
                    }
                }
            }
        }
    }};

    @Override
    public String toString() {
        return Integer.toString(ordinal());
    }
}
