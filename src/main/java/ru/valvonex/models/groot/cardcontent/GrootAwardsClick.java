/*
 * Card-page "awards_click" event; the review and trailer flags and the context props are added by
 * GrootCardContentData.
 */
package ru.valvonex.models.groot.cardcontent;

import ru.valvonex.models.content.GrootContentContext;

public final class GrootAwardsClick extends GrootCardContentData {

    public GrootAwardsClick(int contentId, int compilationId, GrootContentContext contentContext, boolean hasReview, boolean hasTrailer) {
        super("awards_click", contentId, compilationId, contentContext, hasReview, hasTrailer);
    }
}
