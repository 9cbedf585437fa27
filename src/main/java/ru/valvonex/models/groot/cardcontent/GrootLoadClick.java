/*
 * Card-page "load_click" event; the review and trailer flags and the context props are added by
 * GrootCardContentData.
 */
package ru.valvonex.models.groot.cardcontent;

import ru.valvonex.models.content.GrootContentContext;

public final class GrootLoadClick extends GrootCardContentData {

    public GrootLoadClick(int contentId, int compilationId, GrootContentContext contentContext, boolean hasReview, boolean hasTrailer) {
        super("load_click", contentId, compilationId, contentContext, hasReview, hasTrailer);
    }
}
