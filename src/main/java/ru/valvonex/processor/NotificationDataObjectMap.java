/*
 * Registers a handler for NotificationData's long mTimestamp field, plus factories for
 * NotificationData instances and arrays. The value is parsed from JSON with
 * JacksonJsoner.tryParseLong and moves through a Parcel with writeLong and readLong, so the full
 * 64-bit long is carried.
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
import ru.valvonex.models.NotificationData;

public final class NotificationDataObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new NotificationData();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new NotificationData[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // The map key is mTimestamp with its prefix, matching the field name exactly;
        // FieldInfoLong is the variant used for this primitive long.
        map.put("mTimestamp", new JacksonJsoner.FieldInfoLong<NotificationData>() {
            @Override
            public void read(NotificationData object, JsonParser jp, JsonNode node) throws IOException {
                object.mTimestamp = JacksonJsoner.tryParseLong(jp);
            }
            @Override
            public void read(NotificationData object, Parcel parcel) {
                // readLong mirrors writeLong in write; the two must stay the same width for the
                // value to survive the round trip.
                object.mTimestamp = parcel.readLong();
            }
            @Override
            public void write(NotificationData object, Parcel parcel) {
                parcel.writeLong(object.mTimestamp);
            }
            @Override
            public void clone(NotificationData to, NotificationData from) {
                to.mTimestamp = from.mTimestamp;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.NotificationData.mTimestamp";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return -1271288305;
    }
}
