/*
 * Sends abr_segment_watch with the caller's map as props; a lib key in the map overrides the
 * default.
 */
package ru.valvonex.models.groot;

import java.util.Map;

public class GrootAbrSegmentWatch extends BaseGrootTrackData {
    public GrootAbrSegmentWatch(Map<String, Object> params) {
        super("abr_segment_watch", params);
    }
}
