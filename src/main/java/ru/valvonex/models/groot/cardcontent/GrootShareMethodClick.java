/*
 * Card-page "share_method_click" event; the review and trailer flags and the context props are
 * added by GrootCardContentData.
 */
package ru.valvonex.models.groot.cardcontent;

import ru.valvonex.models.content.GrootContentContext;

public final class GrootShareMethodClick extends GrootCardContentData {

    public GrootShareMethodClick(int contentId, int compilationId, GrootContentContext contentContext, boolean hasReview, boolean hasTrailer) {
        super("share_method_click", contentId, compilationId, contentContext, hasReview, hasTrailer);
    }
}
