/*
 * Mapping descriptor for WatchHistory. create and createArray hand out new instances and typed
 * arrays, and fill registers five primitive fields under their JSON keys: duration, id,
 * watch_duration and watch_time as ints and watch_date as a long. Each FieldInfo reads from a
 * Jackson parser through a JacksonJsoner parse helper or from a Parcel, writes to a Parcel with
 * the method of the same width, and clones by copying the value. The keys id, watch_date and
 * watch_time match those of WatchHistoryData and keep the same types.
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
import ru.valvonex.models.WatchHistory;

public final class WatchHistoryObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // clazz is ignored; the cast always returns a new WatchHistory.
        return (T) new WatchHistory();
    }

    @Override
    public <T> T[] createArray(int size) {
        // The array has runtime type WatchHistory[] and starts with all slots null.
        return (T[]) new WatchHistory[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // The map key is the JSON field name and getName returns a fixed qualified path; both are
        // literal strings, so renaming the Java field changes neither.
        map.put("duration", new JacksonJsoner.FieldInfoInt<WatchHistory>() {
            @Override
            public void read(WatchHistory object, JsonParser jp, JsonNode node) throws IOException {
                object.duration = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(WatchHistory object, Parcel parcel) {
                // readInt here pairs with writeInt in write below; changing one without the other
                // breaks the round trip.
                object.duration = parcel.readInt();
            }
            @Override
            public void write(WatchHistory object, Parcel parcel) {
                parcel.writeInt(object.duration);
            }
            @Override
            public void clone(WatchHistory to, WatchHistory from) {
                to.duration = from.duration;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.WatchHistory.duration";
            }
        });
        map.put("id", new JacksonJsoner.FieldInfoInt<WatchHistory>() {
            @Override
            public void read(WatchHistory object, JsonParser jp, JsonNode node) throws IOException {
                object.id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(WatchHistory object, Parcel parcel) {
                object.id = parcel.readInt();
            }
            @Override
            public void write(WatchHistory object, Parcel parcel) {
                parcel.writeInt(object.id);
            }
            @Override
            public void clone(WatchHistory to, WatchHistory from) {
                to.id = from.id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.WatchHistory.id";
            }
        });
        // watch_date is the only long among these fields, so it alone uses FieldInfoLong,
        // tryParseLong and the long Parcel methods.
        map.put("watch_date", new JacksonJsoner.FieldInfoLong<WatchHistory>() {
            @Override
            public void read(WatchHistory object, JsonParser jp, JsonNode node) throws IOException {
                object.watch_date = JacksonJsoner.tryParseLong(jp);
            }
            @Override
            public void read(WatchHistory object, Parcel parcel) {
                object.watch_date = parcel.readLong();
            }
            @Override
            public void write(WatchHistory object, Parcel parcel) {
                parcel.writeLong(object.watch_date);
            }
            @Override
            public void clone(WatchHistory to, WatchHistory from) {
                to.watch_date = from.watch_date;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.WatchHistory.watch_date";
            }
        });
        // watch_duration is separate from duration; both are ints and each has its own JSON key.
        map.put("watch_duration", new JacksonJsoner.FieldInfoInt<WatchHistory>() {
            @Override
            public void read(WatchHistory object, JsonParser jp, JsonNode node) throws IOException {
                object.watch_duration = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(WatchHistory object, Parcel parcel) {
                object.watch_duration = parcel.readInt();
            }
            @Override
            public void write(WatchHistory object, Parcel parcel) {
                parcel.writeInt(object.watch_duration);
            }
            @Override
            public void clone(WatchHistory to, WatchHistory from) {
                // clone copies a primitive, so the two objects stay independent.
                to.watch_duration = from.watch_duration;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.WatchHistory.watch_duration";
            }
        });
        map.put("watch_time", new JacksonJsoner.FieldInfoInt<WatchHistory>() {
            @Override
            public void read(WatchHistory object, JsonParser jp, JsonNode node) throws IOException {
                // watch_time is an int here too, matching WatchHistoryData.
                object.watch_time = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(WatchHistory object, Parcel parcel) {
                object.watch_time = parcel.readInt();
            }
            @Override
            public void write(WatchHistory object, Parcel parcel) {
                parcel.writeInt(object.watch_time);
            }
            @Override
            public void clone(WatchHistory to, WatchHistory from) {
                to.watch_time = from.watch_time;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.WatchHistory.watch_time";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return -1625030774;
    }
}
