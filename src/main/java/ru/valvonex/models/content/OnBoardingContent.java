/*
 * Models an onboarding item read from JSON: an id, a kind code and an array of original poster
 * images. Identity rests on id alone, which lets deleteDuplicates find an existing entry in a list
 * and overwrite it. Poster URLs are built by appending a caller-given scale suffix to the first
 * image's path.
 */
package ru.valvonex.models.content;

import android.text.TextUtils;

import java.util.List;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;

public final class OnBoardingContent extends BaseValue {

    private static final String ID = "id";
    private static final String KIND = "kind";
    private static final String POSTER_ORIGINALS = "poster_originals";

    @Value(jsonKey = ID, uniqueField = true)
    public int id;

    @Value(jsonKey = KIND, uniqueField = true)
    public int kind;

    @Value(jsonKey = POSTER_ORIGINALS)
    public Image[] poster;

    public OnBoardingContent() {
        super();
        id = 0;
        // kind starts at -1, so a fresh item does not report itself as a video until a kind is
        // read.
        kind = -1;
        poster = null;
    }

    private String getPosterOriginal() {
        return poster != null && !ArrayUtils.isEmpty(poster) && poster[0] != null && !TextUtils.isEmpty(poster[0].path) ? poster[0].path : null;
    }

    /**
     * Returns null when there is no usable first poster; otherwise path "a" with scale "b" gives
     * "ab".
     */
    public String getPoster(String scale) {
        final String posterOriginal = getPosterOriginal();
        return posterOriginal == null ? null : posterOriginal + scale;
    }

    public boolean isVideo() {
        return kind == 1;
    }

    @Override
    public boolean equals(final Object o) {
        return o != null && o instanceof OnBoardingContent && ((OnBoardingContent) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    /**
     * Merges rather than removes: each incoming item replaces the list entry with the same id, or
     * is appended when none exists, so the list must be mutable. A repeated id in deletingContent
     * is appended once, then replaced by its later copy. When ArrayUtils.isEmpty reports the array
     * empty, the list is left as is.
     */
    public static void deleteDuplicates(final List<OnBoardingContent> content, final OnBoardingContent[] deletingContent) {
        if (!ArrayUtils.isEmpty(deletingContent)) {
            int index;
            for (final OnBoardingContent item : deletingContent) {
                index = content.indexOf(item);
                if (index >= 0) {
                    content.set(index, item);
                } else {
                    content.add(item);
                }
            }
        }
    }
}
