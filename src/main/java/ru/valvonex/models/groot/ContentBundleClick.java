/*
 * Sends content_bundle_click with content and collection ids. Both ints are always emitted and
 * override the string collection_id prop.
 */
package ru.valvonex.models.groot;

public class ContentBundleClick extends BaseGrootTrackData {
    public ContentBundleClick(int appVersion, int uid, int contentId, int collectionId) {
        super("content_bundle_click", appVersion, uid);
        putPropsParam("content_id", contentId);
        putPropsParam("collection_id", collectionId);
    }
}
