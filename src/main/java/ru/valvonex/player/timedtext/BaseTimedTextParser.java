/*
 * Shared reading step for subtitle parsers; a null stream or a read failure yields null and never
 * reaches the subclass parse.
 */
package ru.valvonex.player.timedtext;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;

import ru.valvonex.logging.L;

/**
 * Reads the stream as UTF-8 lines and hands them to the format's own parse.
 */
abstract class BaseTimedTextParser implements TimedTextParser {

    @Override
    public TimedText parse(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        final Collection<String> lines = new ArrayList<>();
        try {
            // The reader is not closed in this method, so closing the stream is left to the
            // caller.
            final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            String line;
            // readLine strips line ends; an empty stream gives an empty collection, which still
            // reaches the subclass parse.
            while ((line = reader.readLine()) != null) {
                // a byte order mark at the file start is not part of the text
                lines.add(lines.isEmpty() && line.startsWith("\uFEFF") ? line.substring(1) : line);
            }
        } catch (IOException e) {
            L.e(e);
            return null;
        }
        return parse(lines);
    }

    protected abstract TimedText parse(Collection<String> lines);
}
