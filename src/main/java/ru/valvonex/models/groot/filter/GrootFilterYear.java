/*
 * Builds a "filter_year" event: the ids go to the parent, and the chosen year value as a string
 * and the page are added under "filter_value" and "page".
 */
package ru.valvonex.models.groot.filter;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootFilterYear extends BaseGrootTrackData {
    public GrootFilterYear(final int contentId, final int compilationId,
                               final String filterValue, final String page) {
        super("filter_year", contentId, compilationId);

        putPropsParam("filter_value", filterValue);
        putPropsParam("page", page);
    }

}
