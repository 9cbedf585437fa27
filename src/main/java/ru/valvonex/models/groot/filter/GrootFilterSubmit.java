/*
 * Builds a "filter_submit" event that carries only the content and compilation ids, with no extra
 * params.
 */
package ru.valvonex.models.groot.filter;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootFilterSubmit extends BaseGrootTrackData {
    public GrootFilterSubmit(int contentId, int compilationId) {
        super("filter_submit", contentId, compilationId);
    }
}
