/*
 * General tracking event that adds no props of its own. Its three constructors forward to the
 * matching base constructors: with or without a raw referrer, or from a props map.
 */
package ru.valvonex.models.groot;

import java.util.Map;

public final class GrootTrackData extends BaseGrootTrackData {

    public GrootTrackData(String eventType, int contentId, int compilationId, String rawRef) {
        super(eventType, contentId, compilationId, rawRef);
    }

    public GrootTrackData(String eventType, int contentId, int compilationId) {
        super(eventType, contentId, compilationId);
    }

    public GrootTrackData(String eventType, Map<String,Object> duplicates) {
        super(eventType, duplicates);
    }
}
