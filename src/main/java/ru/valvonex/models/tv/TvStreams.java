/*
 * Wraps the array of stream entries read from the JSON key streams.
 */
package ru.valvonex.models.tv;

import ru.valvonex.processor.Value;

public class TvStreams {
    private static final String STREAMS = "streams";

    @Value(jsonKey = STREAMS)
    public TvStream[] streams;
}
