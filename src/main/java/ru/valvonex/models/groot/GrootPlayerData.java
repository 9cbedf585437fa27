/*
 * Player event whose props come entirely from the caller's map.
 */
package ru.valvonex.models.groot;

import java.util.Map;

public class GrootPlayerData extends BaseGrootTrackData {

    public GrootPlayerData(String eventType, Map<String, Object> props) {
        super(eventType, props);
    }
}
