/*
 * Single entry point that every subtitle format implements, taking a raw stream.
 */
package ru.valvonex.player.timedtext;

import java.io.InputStream;

/**
 * Parses one subtitles format; null when the stream cannot be read or parsed.
 */
public interface TimedTextParser {
    TimedText parse(InputStream inputStream);
}
