/*
 * Card-page "artists_click" event; the review and trailer flags and the context props are added by
 * GrootCardContentData.
 */
package ru.valvonex.models.groot.cardcontent;

import ru.valvonex.models.content.GrootContentContext;

public final class GrootArtistsClick extends GrootCardContentData {

    public GrootArtistsClick(int contentId, int compilationId, GrootContentContext contentContext, boolean hasReview, boolean hasTrailer) {
        super("artists_click", contentId, compilationId, contentContext, hasReview, hasTrailer);
    }
}
