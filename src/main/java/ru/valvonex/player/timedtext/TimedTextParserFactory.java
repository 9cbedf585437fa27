/*
 * Hands out one cached parser per subtitle format, creating it on first request; only SRT has a
 * parser, so other formats get null and nothing is cached.
 */
package ru.valvonex.player.timedtext;

import java.util.HashMap;
import java.util.Map;

import ru.valvonex.models.format.Subtitles;

public class TimedTextParserFactory {

    private static final Map<Subtitles, TimedTextParser> mParsers = new HashMap<>();

    public static TimedTextParser getParser(Subtitles format) {
        // The lock makes concurrent first calls share one instance.
        synchronized (mParsers) {
            TimedTextParser parser = mParsers.get(format);

            if (parser == null) {
                if (format == Subtitles.SRT) {
                    parser = new SrtParser();
                }

                if (parser != null)
                    mParsers.put(format, parser);
            }

            return parser;
        }
    }
}
