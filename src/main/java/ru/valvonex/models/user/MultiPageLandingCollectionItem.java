/*
 * Represents a content item whose poster URL is built from the first of its poster images plus a
 * caller-given size suffix.
 */
package ru.valvonex.models.user;

import android.text.TextUtils;

import ru.valvonex.models.content.Image;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;

public class MultiPageLandingCollectionItem {

    private static final String POSTER_ORIGINALS = "poster_originals";
    @Value(jsonKey = POSTER_ORIGINALS)
    public Image[] poster_originals;

    public MultiPageLandingCollectionItem() {

    }

    public String getPosterUrl(String posterSize) {
        return getImageUrl(poster_originals, posterSize);
    }

    /**
     * Returns null when the array is empty, the first element is null or its path is empty. A null
     * size gives the bare path; otherwise size is appended directly, so path p and size /x give
     * p/x.
     */
    private static String getImageUrl(Image[] images, String size) {
        if (!ArrayUtils.isEmpty(images) && images[0] != null && !TextUtils.isEmpty(images[0].path)) {
            return size != null ? images[0].path + size : images[0].path;
        }

        return null;
    }
}
