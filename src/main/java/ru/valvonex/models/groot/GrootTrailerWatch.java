/*
 * Builds the "trailer_watch" video event for a trailer, always marked online. Parent ids are taken
 * from the context's content and are put only when a context is given. fillPropsParams then writes
 * the trailer id as content_id after the parent's fill.
 */
package ru.valvonex.models.groot;

import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.utils.Assert;

public final class GrootTrailerWatch extends GrootVideoWatch {

    private final int mTrailerId;

    public GrootTrailerWatch(int contentId, int compilationId, String pageName, int trailerId, GrootContentContext contentContext, String wathId, String videoLoadQualityType, String videoPlayQualityType, int endscreenVariant, int seriesEndscreenVariant, String endscreenType) {
        super("trailer_watch", contentId, compilationId, pageName, contentContext, wathId, true, videoLoadQualityType, videoPlayQualityType, endscreenVariant, seriesEndscreenVariant, endscreenType);
        mTrailerId = trailerId;

        // -1 means there is no parent; with a null context both values stay -1 and neither parent
        // prop is put.
        int parentId = -1;
        int parentCompilationId = -1;

        if (contentContext != null) {
            // content is read on the next lines, so any context passed here must carry content.
            Assert.assertNotNull(contentContext.content);
            parentId = contentContext.content.id;
            parentCompilationId = contentContext.content.compilationId;
        }

        if (parentId != -1) {
            putPropsParam("parent_content_id", parentId);
        }
        if (parentCompilationId != -1) {
            putPropsParam("parent_compilation_id", parentCompilationId);
        }
    }

    @Override
    protected void fillPropsParams() {
        super.fillPropsParams();
        putPropsParam("content_id", mTrailerId);
    }
}
