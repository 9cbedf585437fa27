/*
 * Card-page "rate_add" event that also records the given score under rate, after the card props
 * from GrootCardContentData.
 */
package ru.valvonex.models.groot.cardcontent;

import ru.valvonex.models.content.GrootContentContext;

public final class GrootRateContent extends GrootCardContentData {

    public GrootRateContent(int contentId, int compilationId, GrootContentContext contentContext, int score, boolean hasReview, boolean hasTrailer) {
        super("rate_add", contentId, compilationId, contentContext, hasReview, hasTrailer);
        putPropsParam("rate", score);
    }
}
