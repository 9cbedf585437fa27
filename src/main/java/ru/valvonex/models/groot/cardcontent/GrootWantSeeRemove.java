/*
 * Card-page "wantsee_remove" event; the review and trailer flags and the context props are added
 * by GrootCardContentData.
 */
package ru.valvonex.models.groot.cardcontent;

import ru.valvonex.models.content.GrootContentContext;

public final class GrootWantSeeRemove extends GrootCardContentData {

    public GrootWantSeeRemove(int contentId, int compilationId, GrootContentContext contentContext, boolean hasReview, boolean hasTrailer) {
        super("wantsee_remove", contentId, compilationId, contentContext, hasReview, hasTrailer);
    }
}
