/*
 * Builds a search watch-item event whose name the caller supplies, carrying the query, result
 * position, one id and an object type string.
 */
package ru.valvonex.models.groot.search;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootSearchWatchItemClick extends BaseGrootTrackData {

    public GrootSearchWatchItemClick(String event, int page, int block, String searchQuery, int position, int id, boolean isCompilation, String objectType) {
        super(event, page, block);
        putPropsParam("search_query", searchQuery);
        putPropsParam("position", position);
        // isCompilation picks compilation_id or content_id as the key, so exactly one id key is
        // written for each event.
        putPropsParam(isCompilation ? "compilation_id" : "content_id", id);
        putPropsParam("object_type", objectType);
    }
}
