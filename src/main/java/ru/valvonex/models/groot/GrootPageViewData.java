/*
 * Builds "page_view" tracking events, optionally with a genre and, through a content context, with
 * where the item sat on screen. The two constructors without a context go through the
 * four-argument one with null, and the map-based constructor also leaves mContentContext null.
 * fillPropsParams runs the parent's fill first, then copies each context field that is not -1.
 */
package ru.valvonex.models.groot;

import android.text.TextUtils;

import java.util.Map;

import ru.valvonex.models.content.GrootContentContext;

public class GrootPageViewData extends GrootPageData {

    /**
     * Marks a context field that was never set; a field equal to this value is skipped.
     */
    private final static int INVALID_ID = -1;

    private final GrootContentContext mContentContext;

    public GrootPageViewData(int contentId, int compilationId, int genre, String pageName) {
        this(contentId, compilationId, pageName, null);
        // genre is put after the delegated constructor has finished, so it follows the page prop.
        putPropsParam("genre", genre);
    }

    public GrootPageViewData(int contentId, int compilationId, String pageName) {
        this(contentId, compilationId, pageName, null);
    }

    public GrootPageViewData(int contentId, int compilationId, String pageName, GrootContentContext contentContext) {
        super("page_view", contentId, compilationId, pageName);
        mContentContext = contentContext;
    }

    public GrootPageViewData(String pageName, Map<String,Object> duplicates) {
        super("page_view", pageName, duplicates);
        mContentContext = null;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void fillPropsParams() {
        super.fillPropsParams();

        if (mContentContext != null) {
            if (mContentContext.rotatorId != INVALID_ID) {
                putPropsParam("promo_id", mContentContext.rotatorId);
            }
            if (mContentContext.position != INVALID_ID) {
                putPropsParam("position", mContentContext.position);
            }
            if (mContentContext.sectionPosition != INVALID_ID) {
                putPropsParam("section_position", mContentContext.sectionPosition);
            }

            // The object id goes in under a prop name taken from the context, so the name must be
            // non-null and non-empty and the id must not be -1; for example, objectIdPropName "x"
            // with objectId 42 puts x=42.
            if (!TextUtils.isEmpty(mContentContext.objectIdPropName) &&
                    (mContentContext.objectId != INVALID_ID)) {
                putPropsParam(mContentContext.objectIdPropName, mContentContext.objectId);
            }
        }
    }
}
