package ru.valvonex.player.timedtext;

/**
 * Parsed subtitles: the text shown at a playback position.
 */
public interface TimedText {
    /**
     * Returns null when no text is shown at timeMs.
     */
    CharSequence getAt(long timeMs);
}
