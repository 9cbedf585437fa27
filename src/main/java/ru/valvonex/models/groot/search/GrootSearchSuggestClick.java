/*
 * Builds the suggest_click event with the same properties as the other search events, query and
 * titles, with titles stored unchecked.
 */
package ru.valvonex.models.groot.search;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootSearchSuggestClick extends BaseGrootTrackData {
    public GrootSearchSuggestClick(int page, int block, String searchQuery, String searchTitles) {
        super("suggest_click", page, block);
        putPropsParam("search_query", searchQuery);
        putPropsParam("search_titles", searchTitles);
    }
}
