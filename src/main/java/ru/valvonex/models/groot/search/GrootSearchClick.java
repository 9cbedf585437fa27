/*
 * Builds the search_click event from page and block numbers plus the search query.
 */
package ru.valvonex.models.groot.search;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootSearchClick extends BaseGrootTrackData {
    public GrootSearchClick(int page, int block, String searchQuery, String searchTitles) {
        super("search_click", page, block);
        putPropsParam("search_query", searchQuery);
        // search_titles is left out, rather than stored empty, when the titles string is null or
        // has length zero.
        if (null != searchTitles && searchTitles.length() > 0) putPropsParam("search_titles", searchTitles);
    }
}
