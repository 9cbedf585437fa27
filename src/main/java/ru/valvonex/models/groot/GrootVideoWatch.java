/*
 * Base for video-watch events. The constructor records the watch id, online flag, load and play
 * quality, page and endscreen settings, and keeps the content context. fillPropsParams extends the
 * parent's fill with the inherited A/B test tag and with the context's promo id, position, section
 * position and object id. Subclasses pass their own event type and may add props after calling
 * super.fillPropsParams().
 */
package ru.valvonex.models.groot;

import android.text.TextUtils;

import ru.valvonex.models.content.GrootContentContext;

public abstract class GrootVideoWatch extends BaseContentGrootData {

    private final GrootContentContext mContentContext;

    public GrootVideoWatch(String eventType,
                           int contentId,
                           int compilationId,
                           String rawRef,
                           GrootContentContext contentContext,
                           String wathId,
                           boolean isOnline,
                           String videoLoadQualityType,
                           String videoPlayQualityType,
                           int endscreenVariant,
                           int seriesEndscreenVariant,
                           String endscreenType) {
        super(eventType, contentId, compilationId, contentContext);
        putPropsParam("watch_id", wathId);
        // The flag is sent as a number: true becomes 1 and false becomes 0.
        putPropsParam("online", (isOnline ? 1 : 0));
        putPropsParam("quality_load", videoLoadQualityType);
        putPropsParam("quality", videoPlayQualityType);
        putPropsParam("page", rawRef);
        putPropsParam("endscreen_variant", endscreenVariant);
        putPropsParam("series_endscreen_variant", seriesEndscreenVariant);
        putPropsParam("endscreen_type", endscreenType);
        mContentContext = contentContext;
    }

    @Override
    protected void fillPropsParams() {
        super.fillPropsParams();

        // TextUtils.isEmpty treats null and "" alike, so either value leaves abtest out.
        if (!TextUtils.isEmpty(mAbTest)) {
            putPropsParam("abtest", mAbTest);
        }

        if (mContentContext != null) {

            // -1 marks a context field that was never set, and each such field is skipped.
            if (mContentContext.rotatorId != -1) {
                putPropsParam("promo_id", mContentContext.rotatorId);
            }
            if (mContentContext.position != -1) {
                putPropsParam("position", mContentContext.position);
            }
            if (mContentContext.sectionPosition != -1) {
                putPropsParam("section_position", mContentContext.sectionPosition);
            }

            // The prop name comes from the context: objectIdPropName "x" with objectId 9 puts x=9,
            // while an empty name or an id of -1 puts nothing.
            if (!TextUtils.isEmpty(mContentContext.objectIdPropName) &&
                    (mContentContext.objectId != -1)) {
                putPropsParam(mContentContext.objectIdPropName, mContentContext.objectId);
            }
        }
    }
}
