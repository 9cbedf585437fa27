/*
 * Builds a "filter_cancel" event that carries only the content and compilation ids, with no extra
 * params.
 */
package ru.valvonex.models.groot.filter;

import ru.valvonex.models.groot.BaseGrootTrackData;

public class GrootFilterCancel extends BaseGrootTrackData {
    public GrootFilterCancel(int contentId, int compilationId) {
        super("filter_cancel", contentId, compilationId);
    }
}
