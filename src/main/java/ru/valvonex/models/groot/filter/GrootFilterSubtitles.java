/*
 * Builds a "filter_subtitles" event with the ids and page; filter_value is the checkbox state
 * passed as a boolean rather than a string.
 */
package ru.valvonex.models.groot.filter;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootFilterSubtitles extends BaseGrootTrackData {
    public GrootFilterSubtitles(final int contentId, final int compilationId,
                                final boolean isChecked, final String page) {
        super("filter_subtitles", contentId, compilationId);

        putPropsParam("filter_value", isChecked);
        putPropsParam("page", page);
    }
}
