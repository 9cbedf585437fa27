/*
 * Builds a "filter_localization" event with the ids and page; filter_value holds the checkbox
 * state as a boolean rather than a string value.
 */
package ru.valvonex.models.groot.filter;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootFilterLocalization extends BaseGrootTrackData{
    public GrootFilterLocalization(final int contentId, final int compilationId,
                                   final boolean isChecked, final String page) {
        super("filter_localization", contentId, compilationId);

        putPropsParam("filter_value", isChecked);
        putPropsParam("page", page);
    }
}
