/*
 * Field table for AbTest. It creates instances and arrays and fills a map from field name to an
 * accessor that reads the field from JSON or a Parcel, writes it to a Parcel and copies it between
 * two objects. All three fields are strings, handled the same way and interned on every read.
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
import ru.valvonex.models.AbTest;

public final class AbTestObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // The class argument is ignored and an AbTest is always returned, so a caller asking for
        // another type fails only where it uses the result.
        return (T) new AbTest();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Array of the given size with every slot null.
        return (T[]) new AbTest[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // The key is the bare field name, while getName below gives the owning class and field
        // together.
        map.put("group_code", new JacksonJsoner.FieldInfo<AbTest, String>() {
            @Override
            public void read(AbTest object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString gives text for scalar tokens and null for JSON null or
                // structured values, hence the null check before intern.
                object.group_code = jp.getValueAsString();
                if (object.group_code != null) {
                    // Interning makes equal codes share one String instance across all parsed
                    // objects.
                    object.group_code = object.group_code.intern();
                }
            }
            @Override
            public void read(AbTest object, Parcel parcel) {
                // Parcel reads are interned as well, so values from either source behave the same.
                object.group_code = parcel.readString();
                if (object.group_code != null) {
                    object.group_code = object.group_code.intern();
                }
            }
            @Override
            public void write(AbTest object, Parcel parcel) {
                // Must stay the counterpart of the Parcel read above: one string written, one
                // string read.
                parcel.writeString(object.group_code);
            }
            @Override
            public void clone(AbTest to, AbTest from) {
                // Strings are immutable, so sharing the reference is enough for a copy.
                to.group_code = from.group_code;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.AbTest.group_code";
            }
        });
        // Handled exactly as group_code: null-checked, interned on both reads, copied by
        // reference.
        map.put("test_code", new JacksonJsoner.FieldInfo<AbTest, String>() {
            @Override
            public void read(AbTest object, JsonParser jp, JsonNode node) throws IOException {
                object.test_code = jp.getValueAsString();
                if (object.test_code != null) {
                    object.test_code = object.test_code.intern();
                }
            }
            @Override
            public void read(AbTest object, Parcel parcel) {
                object.test_code = parcel.readString();
                if (object.test_code != null) {
                    object.test_code = object.test_code.intern();
                }
            }
            @Override
            public void write(AbTest object, Parcel parcel) {
                parcel.writeString(object.test_code);
            }
            @Override
            public void clone(AbTest to, AbTest from) {
                to.test_code = from.test_code;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.AbTest.test_code";
            }
        });
        // Same handling as the two code fields.
        map.put("value", new JacksonJsoner.FieldInfo<AbTest, String>() {
            @Override
            public void read(AbTest object, JsonParser jp, JsonNode node) throws IOException {
                object.value = jp.getValueAsString();
                if (object.value != null) {
                    object.value = object.value.intern();
                }
            }
            @Override
            public void read(AbTest object, Parcel parcel) {
                object.value = parcel.readString();
                if (object.value != null) {
                    object.value = object.value.intern();
                }
            }
            @Override
            public void write(AbTest object, Parcel parcel) {
                parcel.writeString(object.value);
            }
            @Override
            public void clone(AbTest to, AbTest from) {
                to.value = from.value;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.AbTest.value";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant, not computed from the fields registered in fill.
        return -839153081;
    }
}
