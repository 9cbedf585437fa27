/*
 * Builds a "filter_genre" event: the ids go to the parent, and the chosen genre value and the page
 * string are added under "filter_value" and "page".
 */
package ru.valvonex.models.groot.filter;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootFilterGenres extends BaseGrootTrackData {
    public GrootFilterGenres(final int contentId, final int compilationId,
                             final String filterValue, final String page) {
        super("filter_genre", contentId, compilationId);

        putPropsParam("filter_value", filterValue);
        putPropsParam("page", page);
    }
}
