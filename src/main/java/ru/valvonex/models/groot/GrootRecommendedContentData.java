/*
 * Builds a recommended-content tracking event for a collection. The object id is stored under
 * compilation_id or content_id, depending on isCompilation. The shorter constructor passes 1 as
 * the section_position.
 */
package ru.valvonex.models.groot;

public final class GrootRecommendedContentData extends BaseGrootTrackData {

    /**
     * A categoryItemsCount equal to this value leaves the position prop out.
     */
    private final static int INVALID_POSITION = -1;
    private final static int DEFAULT_SECTION_POSITION = 1;

    public GrootRecommendedContentData(String eventType, int supercompilationId, int compilationId, int collectionId, boolean isCompilation, int objectId, int categoryItemsCount, int categoryPosition) {
        this(eventType, supercompilationId, compilationId, collectionId, isCompilation, objectId, categoryItemsCount, categoryPosition, DEFAULT_SECTION_POSITION);
    }

    public GrootRecommendedContentData(String eventType, int supercompilationId, int compilationId, int collectionId, boolean isCompilation, int objectId, int categoryItemsCount, int categoryPosition, int sectionPosition) {
        super(eventType, supercompilationId, compilationId);
        putPropsParam("collection_id", collectionId);
        putPropsParam((isCompilation ?
                "compilation_id" : "content_id"), objectId);
        // For example, categoryItemsCount 5 puts position=5, while -1 puts no position prop at
        // all.
        if (categoryItemsCount != INVALID_POSITION) {
            putPropsParam("position", categoryItemsCount);
        }
        putPropsParam("content_position", categoryPosition);
        putPropsParam("section_position", sectionPosition);
    }

    /**
     * Puts content_id after construction; when isCompilation was false, this key was already put
     * with objectId.
     */
    public void setContentIdForCollection(int contentId) {
        putPropsParam("content_id", contentId);
    }
}
