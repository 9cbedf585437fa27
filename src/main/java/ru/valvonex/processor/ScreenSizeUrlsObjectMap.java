/*
 * Describes how ScreenSizeUrls objects are created and how their Urls field, an array of
 * ScreenDensityUrls, is read from JSON, moved through a Parcel and copied. It is the outer level
 * of a three-deep nesting: ScreenSizeUrls holds ScreenDensityUrls, which hold
 * ScreenOrientationUrls, which hold URL strings.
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
import ru.valvonex.models.ScreenSizeUrls;

public final class ScreenSizeUrlsObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // Returns a new ScreenSizeUrls whatever class is passed in.
        return (T) new ScreenSizeUrls();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new ScreenSizeUrls[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("Urls", new JacksonJsoner.FieldInfo<ScreenSizeUrls, ScreenDensityUrls[]>() {
            @Override
            public void read(ScreenSizeUrls object, JsonParser jp, JsonNode node) throws IOException {
                // The element class given to readArray decides how each JSON array item is built.
                // toArray then fits the collection into a ScreenDensityUrls array.
                object.Urls = JacksonJsoner.readArray(jp, node, ScreenDensityUrls.class).toArray(new ScreenDensityUrls[0]);
            }
            @Override
            public void read(ScreenSizeUrls object, Parcel parcel) {
                object.Urls = Serializer.readArray(parcel, ScreenDensityUrls.class);
            }
            @Override
            public void write(ScreenSizeUrls object, Parcel parcel) {
                Serializer.writeArray(parcel, object.Urls, ScreenDensityUrls.class);
            }
            @Override
            public void clone(ScreenSizeUrls to, ScreenSizeUrls from) {
                // to.Urls is replaced outright by the result of cloneArray, not merged with any
                // array it already held.
                to.Urls = Copier.cloneArray(from.Urls, ScreenDensityUrls.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.ScreenSizeUrls.Urls";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 1649123758;
    }
}
