/*
 * Builds a "filter_language" event: the ids go to the parent, then the selected language value as
 * a string and the page are added under "filter_value" and "page".
 */
package ru.valvonex.models.groot.filter;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootFilterLocalizationID extends BaseGrootTrackData {
    public GrootFilterLocalizationID(final int contentId, final int compilationId,
                                 final String filterValue, final String page) {
        super("filter_language", contentId, compilationId);

        putPropsParam("filter_value", filterValue);
        putPropsParam("page", page);
    }
}
