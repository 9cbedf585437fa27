/*
 * Maps Price objects, whose two fields, max and min, are held as strings rather than numbers. fill
 * registers one handler per key. Each handler reads the value from JSON text or a Parcel, interns
 * non-null values, writes it with writeString and copies the reference in clone.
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
import ru.valvonex.models.billing.Price;

public final class PriceObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * Ignores clazz and always returns a new Price, cast unchecked to T.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new Price();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new Price[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // max is read with getValueAsString, so a numeric JSON token such as 199 becomes the text
        // "199" rather than a number.
        map.put("max", new JacksonJsoner.FieldInfo<Price, String>() {
            @Override
            public void read(Price object, JsonParser jp, JsonNode node) throws IOException {
                object.max = jp.getValueAsString();
                // This guard is needed because intern on null throws NullPointerException.
                if (object.max != null) {
                    object.max = object.max.intern();
                }
            }
            @Override
            public void read(Price object, Parcel parcel) {
                // Parcel values are interned as well, so equal amounts from JSON and from a parcel
                // share one instance.
                object.max = parcel.readString();
                if (object.max != null) {
                    object.max = object.max.intern();
                }
            }
            @Override
            public void write(Price object, Parcel parcel) {
                parcel.writeString(object.max);
            }
            @Override
            public void clone(Price to, Price from) {
                to.max = from.max;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.Price.max";
            }
        });
        // min is handled exactly like max: a string read, intern when non-null, writeString and a
        // reference copy.
        map.put("min", new JacksonJsoner.FieldInfo<Price, String>() {
            @Override
            public void read(Price object, JsonParser jp, JsonNode node) throws IOException {
                object.min = jp.getValueAsString();
                if (object.min != null) {
                    object.min = object.min.intern();
                }
            }
            @Override
            public void read(Price object, Parcel parcel) {
                object.min = parcel.readString();
                if (object.min != null) {
                    object.min = object.min.intern();
                }
            }
            @Override
            public void write(Price object, Parcel parcel) {
                parcel.writeString(object.min);
            }
            @Override
            public void clone(Price to, Price from) {
                to.min = from.min;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.Price.min";
            }
        });
    }

    /**
     * Fixed literal constant for this map.
     */
    @Override
    public int getCurrentVersion() {
        return 1832677984;
    }
}
