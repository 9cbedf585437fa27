/*
 * Builds a "filter_sorting" event: the ids go to the parent, and the chosen sort value and the
 * page string are added under "filter_value" and "page".
 */
package ru.valvonex.models.groot.filter;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootFilterSorting extends BaseGrootTrackData{
    public GrootFilterSorting(final int contentId, final int compilationId,
                               final String filterValue, final String page) {
        super("filter_sorting", contentId, compilationId);

        putPropsParam("filter_value", filterValue);
        putPropsParam("page", page);
    }
}
