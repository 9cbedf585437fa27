/*
 * Builds a search item-click event whose name the caller supplies, recording the query and the
 * result position.
 */
package ru.valvonex.models.groot.search;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootSearchItemClick extends BaseGrootTrackData {
    public GrootSearchItemClick(String event, int page, int block, String searchQuery, int position, boolean isCompilation, int id) {
        super(event, page, block);
        putPropsParam("search_query", searchQuery);
        putPropsParam("position", position);
        // isCompilation chooses compilation_id or content_id as the key for id; here the flag
        // comes before id in the parameters.
        putPropsParam(isCompilation ? "compilation_id" : "content_id", id);
    }
}
