/*
 * Describes how ScreenDensityUrls objects are created and how their single Urls field, an array of
 * ScreenOrientationUrls, is read from JSON, read from and written to a Parcel, and copied. Array
 * elements are handled by the Jackson, Serializer and Copier helpers, each given
 * ScreenOrientationUrls.class as the element type.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.ScreenDensityUrls;
import ru.valvonex.models.ScreenOrientationUrls;

public final class ScreenDensityUrlsObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // The clazz argument is ignored. Because the cast is unchecked, a caller that asks for any
        // other type gets a ClassCastException where the result is used.
        return (T) new ScreenDensityUrls();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new ScreenDensityUrls[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // The key matches the model field name. Only this one entry is registered, so Urls is the
        // only field this map reads, writes or copies.
        map.put("Urls", new JacksonJsoner.FieldInfo<ScreenDensityUrls, ScreenOrientationUrls[]>() {
            @Override
            public void read(ScreenDensityUrls object, JsonParser jp, JsonNode node) throws IOException {
                // readArray yields a collection. Passing a zero-length array to toArray lets it
                // allocate a ScreenOrientationUrls array of exactly the collection's size.
                object.Urls = JacksonJsoner.readArray(jp, node, ScreenOrientationUrls.class).toArray(new ScreenOrientationUrls[0]);
            }
            @Override
            public void read(ScreenDensityUrls object, Parcel parcel) {
                object.Urls = Serializer.readArray(parcel, ScreenOrientationUrls.class);
            }
            @Override
            public void write(ScreenDensityUrls object, Parcel parcel) {
                Serializer.writeArray(parcel, object.Urls, ScreenOrientationUrls.class);
            }
            @Override
            public void clone(ScreenDensityUrls to, ScreenDensityUrls from) {
                to.Urls = Copier.cloneArray(from.Urls, ScreenOrientationUrls.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.ScreenDensityUrls.Urls";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return -1631188553;
    }
}
