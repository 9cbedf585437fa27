/*
 * Lists content kinds and maps each offline kind to its with-subtitles variant; other kinds,
 * including those that already have subtitles, map to themselves.
 */
package ru.valvonex.player.model;

/**
 * Kind of content being played; offline kinds have a variant for files with subtitles.
 */
public enum PlaybackType {
    VIDEO,
    TRAILER,
    SERIAL,
    COLLECTION,
    OFFLINE,
    OFFLINE_SERIAL,
    OFFLINE_WITH_SUB,
    OFFLINE_SERIAL_WITH_SUB,
    ONLINE,
    CHANNEL,
    RADIO_CHANNEL;

    public PlaybackType getTypeWithSubtitles() {
        switch (this) {
            case OFFLINE:
                return OFFLINE_WITH_SUB;
            case OFFLINE_SERIAL:
                return OFFLINE_SERIAL_WITH_SUB;
            default:
                return this;
        }
    }

    public boolean isSerial() {
        // Covers SERIAL and both offline serial kinds, with or without subtitles; COLLECTION is
        // not counted.
        return this == SERIAL || this == OFFLINE_SERIAL || this == OFFLINE_SERIAL_WITH_SUB;
    }
}
