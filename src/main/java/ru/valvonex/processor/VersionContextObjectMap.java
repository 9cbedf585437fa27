/*
 * Builds and fills VersionContext objects, whose two fields VersionInfo and WhoAmI are themselves
 * mapped objects rather than primitives or strings. Each handler passes the nested value to a
 * shared helper together with an explicit class token. JacksonJsoner.readObject is used for JSON,
 * Serializer.read and write for Parcels, and Copier.cloneObject for copies.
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
import ru.valvonex.models.VersionContext;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.WhoAmI;

public final class VersionContextObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * clazz is ignored, so the result is always a new VersionContext, cast to T without a check.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new VersionContext();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new VersionContext[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // clone routes through Copier.cloneObject instead of assigning from.VersionInfo directly,
        // as the string fields elsewhere do. The Parcel read and write both pass the same
        // VersionInfo.class token to Serializer so the two stay paired.
        map.put("VersionInfo", new JacksonJsoner.FieldInfo<VersionContext, VersionInfo>() {
            @Override
            public void read(VersionContext object, JsonParser jp, JsonNode node) throws IOException {
                object.VersionInfo = JacksonJsoner.readObject(jp, node, VersionInfo.class);
            }
            @Override
            public void read(VersionContext object, Parcel parcel) {
                object.VersionInfo = Serializer.read(parcel, VersionInfo.class);
            }
            @Override
            public void write(VersionContext object, Parcel parcel) {
                Serializer.write(parcel, object.VersionInfo, VersionInfo.class);
            }
            @Override
            public void clone(VersionContext to, VersionContext from) {
                to.VersionInfo = Copier.cloneObject(from.VersionInfo, VersionInfo.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.VersionContext.VersionInfo";
            }
        });
        // WhoAmI uses the same helpers with WhoAmI.class, and its key and field name match.
        map.put("WhoAmI", new JacksonJsoner.FieldInfo<VersionContext, WhoAmI>() {
            @Override
            public void read(VersionContext object, JsonParser jp, JsonNode node) throws IOException {
                object.WhoAmI = JacksonJsoner.readObject(jp, node, WhoAmI.class);
            }
            @Override
            public void read(VersionContext object, Parcel parcel) {
                object.WhoAmI = Serializer.read(parcel, WhoAmI.class);
            }
            @Override
            public void write(VersionContext object, Parcel parcel) {
                Serializer.write(parcel, object.WhoAmI, WhoAmI.class);
            }
            @Override
            public void clone(VersionContext to, VersionContext from) {
                to.WhoAmI = Copier.cloneObject(from.WhoAmI, WhoAmI.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.VersionContext.WhoAmI";
            }
        });
    }

    /**
     * Fixed version constant, and nothing in this class derives it.
     */
    @Override
    public int getCurrentVersion() {
        return -636134155;
    }
}
