/*
 * Mapping descriptor for WatchHistoryData: create and createArray supply new instances and typed
 * arrays, and fill registers three primitive fields, id, watch_date and watch_time, under their
 * JSON keys. Every entry reads its value from JSON through a JacksonJsoner parse helper or from a
 * Parcel, writes it to a Parcel with the method of the same width, and clones by plain value copy.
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
import ru.valvonex.models.content.WatchHistoryData;

public final class WatchHistoryDataObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // clazz is not used; the unchecked cast always returns a fresh WatchHistoryData.
        return (T) new WatchHistoryData();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Creates a WatchHistoryData[] of the given size with every slot null.
        return (T[]) new WatchHistoryData[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("id", new JacksonJsoner.FieldInfoInt<WatchHistoryData>() {
            @Override
            public void read(WatchHistoryData object, JsonParser jp, JsonNode node) throws IOException {
                // id is an int here and goes through readInt and writeInt, so both sides of the
                // Parcel must agree on that width.
                object.id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(WatchHistoryData object, Parcel parcel) {
                object.id = parcel.readInt();
            }
            @Override
            public void write(WatchHistoryData object, Parcel parcel) {
                parcel.writeInt(object.id);
            }
            @Override
            public void clone(WatchHistoryData to, WatchHistoryData from) {
                // Primitive values are copied by value, so the clone shares nothing with the
                // source.
                to.id = from.id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.WatchHistoryData.id";
            }
        });
        // watch_date is the one long field of this type; it uses FieldInfoLong, tryParseLong and
        // readLong/writeLong together.
        map.put("watch_date", new JacksonJsoner.FieldInfoLong<WatchHistoryData>() {
            @Override
            public void read(WatchHistoryData object, JsonParser jp, JsonNode node) throws IOException {
                object.watch_date = JacksonJsoner.tryParseLong(jp);
            }
            @Override
            public void read(WatchHistoryData object, Parcel parcel) {
                object.watch_date = parcel.readLong();
            }
            @Override
            public void write(WatchHistoryData object, Parcel parcel) {
                parcel.writeLong(object.watch_date);
            }
            @Override
            public void clone(WatchHistoryData to, WatchHistoryData from) {
                to.watch_date = from.watch_date;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.WatchHistoryData.watch_date";
            }
        });
        map.put("watch_time", new JacksonJsoner.FieldInfoInt<WatchHistoryData>() {
            @Override
            public void read(WatchHistoryData object, JsonParser jp, JsonNode node) throws IOException {
                // watch_time is stored as an int, unlike watch_date, so the int helpers are used
                // throughout.
                object.watch_time = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(WatchHistoryData object, Parcel parcel) {
                object.watch_time = parcel.readInt();
            }
            @Override
            public void write(WatchHistoryData object, Parcel parcel) {
                parcel.writeInt(object.watch_time);
            }
            @Override
            public void clone(WatchHistoryData to, WatchHistoryData from) {
                to.watch_time = from.watch_time;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.WatchHistoryData.watch_time";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 784433809;
    }
}
