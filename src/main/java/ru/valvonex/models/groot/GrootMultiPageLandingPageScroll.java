/*
 * Builds a "page_scroll" tracking event carrying the page name, block id and scroll position
 * alongside the content and compilation ids.
 */
package ru.valvonex.models.groot;

public class GrootMultiPageLandingPageScroll extends BaseGrootTrackData {

    public GrootMultiPageLandingPageScroll(String pageName, String blockId, int position, int contentId, int compilationId) {
        super("page_scroll", contentId, compilationId);
        putPropsParam("page", pageName);
        putPropsParam("block_id", blockId);
        putPropsParam("position", position);
    }

}
