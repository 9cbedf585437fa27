/*
 * Eight event kinds, from PLAY through HEARTBEAT, each carrying no data.
 */
package ru.valvonex.models.vigo;

/**
 * Playback events reported to Vigo.
 */
public enum VigoEventType {
    PLAY,
    PAUSE,
    RESUME,
    STOP,
    SEEK_TO,
    START_BUFFERING,
    END_BUFFERING,
    HEARTBEAT
}
