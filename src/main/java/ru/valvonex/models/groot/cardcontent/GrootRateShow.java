/*
 * Card-page "rate_click" event; all of its props come from GrootCardContentData.
 */
package ru.valvonex.models.groot.cardcontent;

import ru.valvonex.models.content.GrootContentContext;

public final class GrootRateShow extends GrootCardContentData {

    public GrootRateShow(int contentId, int compilationId, GrootContentContext contentContext, boolean hasReview, boolean hasTrailer) {
        super("rate_click", contentId, compilationId, contentContext, hasReview, hasTrailer);
    }
}
