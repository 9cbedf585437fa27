/*
 * Builds the search_input_type event from page and block, storing query and titles with no
 * emptiness check on titles, unlike GrootSearchClick.
 */
package ru.valvonex.models.groot.search;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootSearchInputType extends BaseGrootTrackData {
    public GrootSearchInputType(int page, int block, String searchQuery, String searchTitles) {
        super("search_input_type", page, block);
        putPropsParam("search_query", searchQuery);
        putPropsParam("search_titles", searchTitles);
    }
}
