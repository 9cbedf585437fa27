/*
 * Five block kinds; each constant's ordinal follows this declaration order.
 */
package ru.valvonex.models.adv;

/**
 * Advertising block of a playback; POSTROLL_PAUSE is the postroll played after a pause.
 */
public enum AdvBlockType {
    PREROLL,
    MIDROLL,
    PAUSEROLL,
    POSTROLL,
    POSTROLL_PAUSE
}
