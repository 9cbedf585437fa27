/*
 * Builds a "filter_country" event: the ids go to the parent, and the selected country value and
 * the page string are added as "filter_value" and "page".
 */
package ru.valvonex.models.groot.filter;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootFilterCountry extends BaseGrootTrackData{
    public GrootFilterCountry(final int contentId, final int compilationId,
                              final String filterValue, final String page) {
        super("filter_country", contentId, compilationId);

        putPropsParam("filter_value", filterValue);
        putPropsParam("page", page);
    }
}
