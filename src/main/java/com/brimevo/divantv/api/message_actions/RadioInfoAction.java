/*
 * Carries the station id of a message action; the constructor stores it unchecked and getStationId
 * only reads it back.
 */
package com.brimevo.divantv.api.message_actions;

/**
 * Opens one radio station; -1 when the message gave no id.
 */
public class RadioInfoAction extends BaseAction {
    int stationId;

    public RadioInfoAction(int stationId) {
        this.stationId = stationId;
    }

    public int getStationId() {
        return stationId;
    }
}
