/*
 * Card-page "trailers_click" event; has_trailer is always set because true is passed, while
 * hasReview comes from the caller.
 */
package ru.valvonex.models.groot.cardcontent;

import ru.valvonex.models.content.GrootContentContext;

public final class GrootTrailersClick extends GrootCardContentData {

    public GrootTrailersClick(int contentId, int compilationId, GrootContentContext contentContext, boolean hasReview) {
        super("trailers_click", contentId, compilationId, contentContext, hasReview, true);
    }
}
