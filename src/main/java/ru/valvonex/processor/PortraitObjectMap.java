/*
 * Maps Portrait objects, which carry one string field, path, registered in fill under the key
 * path. The handler reads it from JSON or a Parcel, interns non-null values, writes it with
 * writeString and copies the reference in clone. getCurrentVersion returns a fixed constant.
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
import ru.valvonex.models.content.Portrait;

public final class PortraitObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * Ignores clazz and always creates a Portrait, cast unchecked to T.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new Portrait();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new Portrait[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("path", new JacksonJsoner.FieldInfo<Portrait, String>() {
            @Override
            public void read(Portrait object, JsonParser jp, JsonNode node) throws IOException {
                object.path = jp.getValueAsString();
                // intern on null would throw NullPointerException, so a missing or null path is
                // kept as null.
                if (object.path != null) {
                    object.path = object.path.intern();
                }
            }
            @Override
            public void read(Portrait object, Parcel parcel) {
                object.path = parcel.readString();
                // Parcel input is interned the same way as JSON input, so equal paths share one
                // instance.
                if (object.path != null) {
                    object.path = object.path.intern();
                }
            }
            @Override
            public void write(Portrait object, Parcel parcel) {
                parcel.writeString(object.path);
            }
            @Override
            public void clone(Portrait to, Portrait from) {
                // Copying the reference is enough because String is immutable.
                to.path = from.path;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.Portrait.path";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 1568709059;
    }
}
