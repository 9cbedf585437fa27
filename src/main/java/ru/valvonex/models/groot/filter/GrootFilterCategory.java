/*
 * Builds a "filter_category" event: the ids go to the parent, and the selected category value and
 * the page string follow as "filter_value" and "page".
 */
package ru.valvonex.models.groot.filter;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootFilterCategory extends BaseGrootTrackData {
    public GrootFilterCategory(final int contentId, final int compilationId,
                                final String filterValue, final String page) {
        super("filter_category", contentId, compilationId);

        putPropsParam("filter_value", filterValue);
        putPropsParam("page", page);
    }
}
