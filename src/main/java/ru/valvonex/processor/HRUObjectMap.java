/*
 * Registers a single handler, for HRU's int id, alongside factory methods for HRU instances and
 * arrays. The handler parses the id from JSON with JacksonJsoner.tryParseInteger, moves it through
 * a Parcel as a plain int with writeInt and readInt, and copies it by value.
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
import ru.valvonex.models.HRU;

public final class HRUObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new HRU();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new HRU[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("id", new JacksonJsoner.FieldInfoInt<HRU>() {
            @Override
            public void read(HRU object, JsonParser jp, JsonNode node) throws IOException {
                object.id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(HRU object, Parcel parcel) {
                // readInt here must match writeInt in write so the value comes back intact.
                object.id = parcel.readInt();
            }
            @Override
            public void write(HRU object, Parcel parcel) {
                parcel.writeInt(object.id);
            }
            @Override
            public void clone(HRU to, HRU from) {
                to.id = from.id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.HRU.id";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        // Fixed constant reported as this map's current version.
        return -596323768;
    }
}
