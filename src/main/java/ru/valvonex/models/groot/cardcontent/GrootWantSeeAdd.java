/*
 * Card-page "wantsee_add" event; the review and trailer flags and the context props are added by
 * GrootCardContentData.
 */
package ru.valvonex.models.groot.cardcontent;

import ru.valvonex.models.content.GrootContentContext;

public final class GrootWantSeeAdd extends GrootCardContentData {

    public GrootWantSeeAdd(int contentId, int compilationId, GrootContentContext contentContext, boolean hasReview, boolean hasTrailer) {
        super("wantsee_add", contentId, compilationId, contentContext, hasReview, hasTrailer);
    }
}
