/*
 * Builds the search_results event for a page and block, storing the query and the titles string
 * without any emptiness check.
 */
package ru.valvonex.models.groot.search;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootSearchResults extends BaseGrootTrackData {
    public GrootSearchResults(int page, int block, String searchQuery, String searchTitles) {
        super("search_results", page, block);
        putPropsParam("search_query", searchQuery);
        putPropsParam("search_titles", searchTitles);
    }
}
