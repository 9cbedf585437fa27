/*
 * Registers handlers for three int fields of IviWatchHistory: compilation_id, episode and season.
 * All three follow one pattern: parse from JSON with JacksonJsoner.tryParseInteger, pass through a
 * Parcel with writeInt and readInt, and copy by value in clone. Each handler is put into the map
 * separately under its own key, so one field's handler can be changed without touching the others.
 * create and createArray supply fresh instances and arrays.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.models.IviWatchHistory;

public final class IviWatchHistoryObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new IviWatchHistory();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new IviWatchHistory[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // The map key matches the field name compilation_id exactly, underscore included, and
        // getName repeats it after the full class name.
        map.put("compilation_id", new JacksonJsoner.FieldInfoInt<IviWatchHistory>() {
            @Override
            public void read(IviWatchHistory object, JsonParser jp, JsonNode node) throws IOException {
                object.compilation_id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(IviWatchHistory object, Parcel parcel) {
                // Paired with writeInt below; both sides must agree on int so the stored value
                // round-trips.
                object.compilation_id = parcel.readInt();
            }
            @Override
            public void write(IviWatchHistory object, Parcel parcel) {
                parcel.writeInt(object.compilation_id);
            }
            @Override
            public void clone(IviWatchHistory to, IviWatchHistory from) {
                to.compilation_id = from.compilation_id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.IviWatchHistory.compilation_id";
            }
        });
        map.put("episode", new JacksonJsoner.FieldInfoInt<IviWatchHistory>() {
            @Override
            public void read(IviWatchHistory object, JsonParser jp, JsonNode node) throws IOException {
                // episode is parsed the same way as compilation_id, and whatever tryParseInteger
                // yields is stored as it is.
                object.episode = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(IviWatchHistory object, Parcel parcel) {
                object.episode = parcel.readInt();
            }
            @Override
            public void write(IviWatchHistory object, Parcel parcel) {
                parcel.writeInt(object.episode);
            }
            @Override
            public void clone(IviWatchHistory to, IviWatchHistory from) {
                // Plain int copy, so later changes to from.episode do not affect to.
                to.episode = from.episode;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.IviWatchHistory.episode";
            }
        });
        map.put("season", new JacksonJsoner.FieldInfoInt<IviWatchHistory>() {
            @Override
            public void read(IviWatchHistory object, JsonParser jp, JsonNode node) throws IOException {
                // season is filled from the parser's current token only; the node argument is not
                // used here.
                object.season = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(IviWatchHistory object, Parcel parcel) {
                object.season = parcel.readInt();
            }
            @Override
            public void write(IviWatchHistory object, Parcel parcel) {
                parcel.writeInt(object.season);
            }
            @Override
            public void clone(IviWatchHistory to, IviWatchHistory from) {
                to.season = from.season;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.IviWatchHistory.season";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        // Fixed constant returned as the current version; it does not change between calls.
        return 1965912624;
    }
}
