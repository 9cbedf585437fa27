/*
 * Builds a "filter_reset" event that carries only the content and compilation ids, with no extra
 * params.
 */
package ru.valvonex.models.groot.filter;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootFilterReset extends BaseGrootTrackData {
    public GrootFilterReset(int contentId, int compilationId) {
        super("filter_reset", contentId, compilationId);
    }
}
