/*
 * Card-page "reviews_click" event; has_review is always set because true is passed, while
 * hasTrailer comes from the caller.
 */
package ru.valvonex.models.groot.cardcontent;

import ru.valvonex.models.content.GrootContentContext;

public final class GrootReviewsClick extends GrootCardContentData {

    public GrootReviewsClick(int contentId, int compilationId, GrootContentContext contentContext, boolean hasTrailer) {
        super("reviews_click", contentId, compilationId, contentContext, true, hasTrailer);
    }
}
