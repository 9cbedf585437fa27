/*
 * Converts between the public IviPlayerQuality values and the internal ContentQuality values in
 * both directions, one at a time or as arrays, using two fixed lookup tables.
 */
package ru.valvonex.sdk;

import android.util.SparseArray;

import java.util.Collection;
import java.util.LinkedHashSet;

import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.utils.ArrayUtils;

final class IviPlayerQualityConverter {
	/**
	 * Both tables are keyed by enum ordinal. Because the keys come from ordinal() at class load,
	 * the tables stay consistent if constants are reordered. The public names are shifted against
	 * the internal ones: NORMAL maps to HIGH and HIGH maps to SUPER_HIGH.
	 */
	private static final SparseArray<ContentQuality> SDK_TO_CONTENT_MAP = new SparseArray<ContentQuality>() {{
		put(IviPlayerQuality.LOW.ordinal(), ContentQuality.LOW);
		put(IviPlayerQuality.NORMAL.ordinal(), ContentQuality.HIGH);
		put(IviPlayerQuality.HIGH.ordinal(), ContentQuality.SUPER_HIGH);
		put(IviPlayerQuality.HD720.ordinal(), ContentQuality.HD_720);
		put(IviPlayerQuality.HD1080.ordinal(), ContentQuality.HD_1080);
		put(IviPlayerQuality.UHD4K.ordinal(), ContentQuality.ULTRA_HD_4K);
	}};

	private static final SparseArray<IviPlayerQuality> CONTENT_TO_SDK_MAP = new SparseArray<IviPlayerQuality>() {{
		put(ContentQuality.LOW.ordinal(), IviPlayerQuality.LOW);
		put(ContentQuality.HIGH.ordinal(), IviPlayerQuality.NORMAL);
		put(ContentQuality.SUPER_HIGH.ordinal(), IviPlayerQuality.HIGH);
		put(ContentQuality.HD_720.ordinal(), IviPlayerQuality.HD720);
		put(ContentQuality.HD_1080.ordinal(), IviPlayerQuality.HD1080);
		put(ContentQuality.ULTRA_HD_4K.ordinal(), IviPlayerQuality.UHD4K);
	}};

    //region SDK -> CONTENT
	static ContentQuality fromSdk(IviPlayerQuality sdkQuality) {
		// Null input, or a value absent from the table, yields null, because SparseArray.get
		// returns null for a missing key.
		if (sdkQuality != null) {
			return SDK_TO_CONTENT_MAP.get(sdkQuality.ordinal());
		} else {
			return null;
		}
	}

	/**
	 * Nulls and unmapped values are skipped and duplicates collapse, keeping first-seen order. A
	 * null, empty or fully unmapped input yields null instead of an empty array.
	 */
	static ContentQuality[] fromSdk(IviPlayerQuality... sdkQualities) {
		if (!ArrayUtils.isEmpty(sdkQualities)) {
            Collection<ContentQuality> collection = new LinkedHashSet<>(sdkQualities.length);
            for (IviPlayerQuality sdkQuality : sdkQualities) {
				ContentQuality quality = (sdkQuality != null) ? SDK_TO_CONTENT_MAP.get(sdkQuality.ordinal()) : null;
                if (quality != null) {
                    collection.add(quality);
                }
            }
            return !collection.isEmpty() ? collection.toArray(new ContentQuality[collection.size()]) : null;
        }
        return null;
	}
    //endregion

    //region CONTENT -> SDK
	static IviPlayerQuality fromContent(ContentQuality contentQuality) {
		if (contentQuality != null) {
			return CONTENT_TO_SDK_MAP.get(contentQuality.ordinal());
		} else {
			return null;
		}
	}

	/**
	 * Follows the same rules as the array fromSdk: for example, LOW, null, LOW, HD_720 become
	 * [LOW, HD720]. A single ContentQuality argument resolves to the non-varargs overload above
	 * instead of this one.
	 */
	static IviPlayerQuality[] fromContent(ContentQuality... contentQualities) {
		if (!ArrayUtils.isEmpty(contentQualities)) {
			Collection<IviPlayerQuality> collection = new LinkedHashSet<>(contentQualities.length);
			for (ContentQuality contentQuality : contentQualities) {
				IviPlayerQuality quality = (contentQuality != null) ?
						CONTENT_TO_SDK_MAP.get(contentQuality.ordinal()) : null;
				if (quality != null) {
					collection.add(quality);
				}
			}
			return !collection.isEmpty() ? collection.toArray(new IviPlayerQuality[collection.size()]) : null;
		}
		return null;
	}
    //endregion
}
