/*
 * Builds and fills VerimatrixToken objects for the mapping layer. fill registers a single handler
 * that moves the token string between JSON, a Parcel and another instance, always writing into an
 * object the caller created.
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
import ru.valvonex.models.user.VerimatrixToken;

public final class VerimatrixTokenObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * Returns a new VerimatrixToken whatever clazz is, and the cast to T is unchecked.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new VerimatrixToken();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new VerimatrixToken[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Both read paths intern a non-null token so equal tokens share one instance. They pass
        // null through untouched, since intern on null would throw.
        map.put("token", new JacksonJsoner.FieldInfo<VerimatrixToken, String>() {
            @Override
            public void read(VerimatrixToken object, JsonParser jp, JsonNode node) throws IOException {
                object.token = jp.getValueAsString();
                if (object.token != null) {
                    object.token = object.token.intern();
                }
            }
            @Override
            public void read(VerimatrixToken object, Parcel parcel) {
                object.token = parcel.readString();
                if (object.token != null) {
                    object.token = object.token.intern();
                }
            }
            @Override
            public void write(VerimatrixToken object, Parcel parcel) {
                parcel.writeString(object.token);
            }
            @Override
            public void clone(VerimatrixToken to, VerimatrixToken from) {
                to.token = from.token;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.user.VerimatrixToken.token";
            }
        });
    }

    /**
     * Fixed version constant, and nothing in this class computes it.
     */
    @Override
    public int getCurrentVersion() {
        return 1521648182;
    }
}
