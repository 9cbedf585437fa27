/*
 * Base for content-card events that also carry payment data. The constructor stores the review and
 * trailer flags and the context, then writes them as props right away rather than in a later fill
 * step. Flags are put only when true, and context fields only when they are not -1.
 */
package ru.valvonex.models.groot.cardcontent;

import android.text.TextUtils;

import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.groot.payment.BasePaymentGrootData;

public abstract class GrootCardContentData extends BasePaymentGrootData {

    private final boolean mHasReview;
    private final boolean mHasTrailer;
    private final GrootContentContext mContentContext;

    public GrootCardContentData(String eventType, int contentId, int compilationId, GrootContentContext contentContext, boolean hasReview, boolean hasTrailer) {
        super(eventType, contentId, compilationId, contentContext);
        mHasReview = hasReview;
        mHasTrailer = hasTrailer;
        mContentContext = contentContext;

        // Must run after the three fields are assigned, because initParams reads them.
        initParams();
    }

    private void initParams() {
        // A false flag puts nothing rather than 0; for example, hasTrailer false with hasReview
        // true gives only has_review=1.
        if (mHasTrailer) {
            putPropsParam("has_trailer", 1);
        }
        if (mHasReview) {
            putPropsParam("has_review", 1);
        }
        
        if (mContentContext != null) {

            if (mContentContext.rotatorId != -1) {
                putPropsParam("promo_id", mContentContext.rotatorId);
            }
            if (mContentContext.position != -1) {
                putPropsParam("position", mContentContext.position);
            }
            if (mContentContext.sectionPosition != -1) {
                putPropsParam("section_position", mContentContext.sectionPosition);
            }

            // The object id goes under the context's own prop name, which requires both a
            // non-empty name and an id other than -1.
            if (!TextUtils.isEmpty(mContentContext.objectIdPropName) &&
                    (mContentContext.objectId != -1)) {
                putPropsParam(mContentContext.objectIdPropName, mContentContext.objectId);
            }
        }
    }
}
