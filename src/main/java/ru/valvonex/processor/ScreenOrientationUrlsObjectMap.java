/*
 * Describes how ScreenOrientationUrls objects are created and how their one Urls field, a plain
 * String array, is read from JSON, moved through a Parcel and copied. It is the innermost level:
 * ScreenDensityUrls holds arrays of this type.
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
import ru.valvonex.models.ScreenOrientationUrls;

public final class ScreenOrientationUrlsObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // The clazz argument is never consulted; every call returns a fresh ScreenOrientationUrls.
        return (T) new ScreenOrientationUrls();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new ScreenOrientationUrls[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("Urls", new JacksonJsoner.FieldInfo<ScreenOrientationUrls, String[]>() {
            @Override
            public void read(ScreenOrientationUrls object, JsonParser jp, JsonNode node) throws IOException {
                // Elements are requested as String, and the resulting collection is copied into a
                // String array that toArray sizes to fit.
                object.Urls = JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
            }
            @Override
            public void read(ScreenOrientationUrls object, Parcel parcel) {
                // Strings use the dedicated string-array helpers rather than the element-class
                // helpers used by the outer URL maps. This read and the write below must stay
                // paired so that what is written is what is read back.
                object.Urls = Serializer.readStringArray(parcel);
            }
            @Override
            public void write(ScreenOrientationUrls object, Parcel parcel) {
                Serializer.writeStringArray(parcel, object.Urls);
            }
            @Override
            public void clone(ScreenOrientationUrls to, ScreenOrientationUrls from) {
                to.Urls = Copier.cloneArray(from.Urls, String.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.ScreenOrientationUrls.Urls";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return -2138615762;
    }
}
