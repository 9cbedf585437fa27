/*
 * Passes only the event name "filter_tap" and the two ids to the parent, without adding any
 * params.
 */
package ru.valvonex.models.groot.filter;

import ru.valvonex.models.groot.BaseGrootTrackData;

/**
 * Tracks for filter tap.
 */

public final class GrootFilterTapData extends BaseGrootTrackData {

    public GrootFilterTapData(int contentId, int compilationId) {
            super("filter_tap", contentId, compilationId);
    }

}
