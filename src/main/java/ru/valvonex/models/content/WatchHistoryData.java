/*
 * Holds one watch-history record (an id, a watch date as a long and a watch time) and exposes the
 * date and time through WatchHistoryProvider. Its custom read and write hooks handle only the
 * date, converting between that long and an ISO 8601 string under the watch_date key.
 */
package ru.valvonex.models.content;

import java.io.IOException;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.DateUtils;

public class WatchHistoryData implements WatchHistoryProvider, CustomJsonable {
    private final static String ID = "id";
    private final static String WATCH_DATE = "watch_date";
    private final static String WATCH_TIME = "watch_time";


    /**** Fields ****/
    @Value(jsonKey = ID, uniqueField = true)
    public int id;
    @Value(serverField = true)
    public long watch_date;
    @Value(jsonKey = WATCH_TIME)
    public int watch_time;

    @Override
    public int getWatchTime() {
        return watch_time;
    }

    @Override
    public long getWatchDate() {
        return watch_date;
    }

    @Override
    public void read(JsonableReader reader) throws IOException {
        watch_date = JacksonJsoner.tryParseIso8601Timestamp(reader.readString(WATCH_DATE));
    }

    @Override
    public void write(JsonableWriter writer) throws JSONException {
        // Zero marks an unset date, so it is not written. Nothing is written either when the
        // writer's AllFields flag is set.
        if (!writer.AllFields && watch_date != 0) {
            writer.writeString(WATCH_DATE, DateUtils.formatIso8601Date(watch_date));
        }
    }
}
