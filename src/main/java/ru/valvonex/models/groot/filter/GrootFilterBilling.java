/*
 * Builds a "filter_billing" event: the ids go to the parent, then the chosen filter value and the
 * page are added as strings under "filter_value" and "page".
 */
package ru.valvonex.models.groot.filter;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootFilterBilling extends BaseGrootTrackData{
    public GrootFilterBilling(final int contentId, final int compilationId,
                              final String filterValue, final String page) {
        super("filter_billing", contentId, compilationId);

        putPropsParam("filter_value", filterValue);
        putPropsParam("page", page);
    }
}
