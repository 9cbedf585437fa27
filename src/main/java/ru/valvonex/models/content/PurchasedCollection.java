/*
 * A purchased collection that takes its poster from its own "poster" image array, passed with the
 * scale to the inherited getImageUrl.
 */
package ru.valvonex.models.content;

import ru.valvonex.processor.Value;

public class PurchasedCollection extends Content {

    private static final String POSTER = "poster";

    @Value(jsonKey = POSTER)
    public Image[] poster;

    public PurchasedCollection() {
        super();
        poster = null;
    }

    @Override
    public String getPosterUrl(final String imageType) {
        return getImageUrl(poster, imageType);
    }
}
