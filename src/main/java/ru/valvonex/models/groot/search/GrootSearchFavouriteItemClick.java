/*
 * Builds a search favourite-item event whose name the caller supplies, recording the query and the
 * result position.
 */
package ru.valvonex.models.groot.search;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootSearchFavouriteItemClick extends BaseGrootTrackData {

    public GrootSearchFavouriteItemClick(String event, int page, int block, String searchQuery, int position, int id, boolean is_compilation) {
        super(event, page, block);
        putPropsParam("search_query", searchQuery);
        putPropsParam("position", position);
        // The id is keyed as compilation_id when is_compilation is true, else content_id, so only
        // one of the two keys is written.
        putPropsParam(is_compilation ? "compilation_id" : "content_id", id);
    }
}
