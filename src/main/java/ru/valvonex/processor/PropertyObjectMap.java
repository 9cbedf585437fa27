/*
 * Describes how a Property is read from JSON, written to and read from a Parcel, and copied,
 * through four handlers: two strings and two ints. The strings may be null and are interned only
 * when present. The ints are primitives, so they use the FieldInfoInt handler and always hold some
 * number, never null.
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
import ru.valvonex.models.Property;

public final class PropertyObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * Ignores clazz and returns a new Property, which the handlers then fill one key at a time.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new Property();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new Property[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("property", new JacksonJsoner.FieldInfo<Property, String>() {
            @Override
            public void read(Property object, JsonParser jp, JsonNode node) throws IOException {
                object.property = jp.getValueAsString();
                if (object.property != null) {
                    object.property = object.property.intern();
                }
            }
            @Override
            public void read(Property object, Parcel parcel) {
                object.property = parcel.readString();
                if (object.property != null) {
                    object.property = object.property.intern();
                }
            }
            @Override
            public void write(Property object, Parcel parcel) {
                parcel.writeString(object.property);
            }
            // Strings are immutable, so sharing the reference gives the copy the same value with
            // no aliasing risk.
            @Override
            public void clone(Property to, Property from) {
                to.property = from.property;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.Property.property";
            }
        });
        // The number comes from tryParseInteger and is stored in a primitive int. An absent value
        // therefore cannot be told apart from whatever number that helper returns.
        map.put("property_id", new JacksonJsoner.FieldInfoInt<Property>() {
            @Override
            public void read(Property object, JsonParser jp, JsonNode node) throws IOException {
                object.property_id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(Property object, Parcel parcel) {
                // readInt here must match the writeInt in write below, so the value round-trips at
                // the same width.
                object.property_id = parcel.readInt();
            }
            @Override
            public void write(Property object, Parcel parcel) {
                parcel.writeInt(object.property_id);
            }
            @Override
            public void clone(Property to, Property from) {
                // Plain assignment of a primitive already makes an independent copy.
                to.property_id = from.property_id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.Property.property_id";
            }
        });
        // Each handler sets only its own field, so reading value never touches value_id and
        // reading value_id never touches value.
        map.put("value", new JacksonJsoner.FieldInfo<Property, String>() {
            @Override
            public void read(Property object, JsonParser jp, JsonNode node) throws IOException {
                object.value = jp.getValueAsString();
                if (object.value != null) {
                    object.value = object.value.intern();
                }
            }
            @Override
            public void read(Property object, Parcel parcel) {
                object.value = parcel.readString();
                if (object.value != null) {
                    object.value = object.value.intern();
                }
            }
            @Override
            public void write(Property object, Parcel parcel) {
                parcel.writeString(object.value);
            }
            @Override
            public void clone(Property to, Property from) {
                to.value = from.value;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.Property.value";
            }
        });
        map.put("value_id", new JacksonJsoner.FieldInfoInt<Property>() {
            @Override
            public void read(Property object, JsonParser jp, JsonNode node) throws IOException {
                object.value_id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(Property object, Parcel parcel) {
                object.value_id = parcel.readInt();
            }
            @Override
            public void write(Property object, Parcel parcel) {
                parcel.writeInt(object.value_id);
            }
            @Override
            public void clone(Property to, Property from) {
                to.value_id = from.value_id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.Property.value_id";
            }
        });
    }

    /**
     * Returns the same constant on every call.
     */
    @Override
    public int getCurrentVersion() {
        return 1996701627;
    }
}
