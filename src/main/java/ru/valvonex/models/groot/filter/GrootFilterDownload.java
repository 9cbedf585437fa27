/*
 * Builds a "filter_download" event with the ids and page; filter_value is the checkbox state
 * passed as a boolean, not converted to 1 or 0 as some other events do.
 */
package ru.valvonex.models.groot.filter;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootFilterDownload extends BaseGrootTrackData {
    public GrootFilterDownload(final int contentId, final int compilationId,
                               final boolean isChecked, final String page) {
        super("filter_download", contentId, compilationId);

        putPropsParam("filter_value", isChecked);
        putPropsParam("page", page);
    }
}
