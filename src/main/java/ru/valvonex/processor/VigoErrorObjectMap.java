/*
 * Describes how a VigoError is built, parsed and copied for a generic mapping layer. create and
 * createArray hand out fresh instances and typed arrays, and fill registers one FieldInfo per JSON
 * key. Each FieldInfo reads its field from a Jackson parser or a Parcel, writes it back to a
 * Parcel, copies it between two instances and reports a qualified field name. Both fields are
 * strings and are interned on every read.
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
import ru.valvonex.models.vigo.VigoError;

public final class VigoErrorObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // The clazz argument is not consulted: the result is always a new VigoError, and the
        // unchecked cast leaves any type mismatch to surface in the caller.
        return (T) new VigoError();
    }

    @Override
    public <T> T[] createArray(int size) {
        // The array's runtime type is VigoError[] whatever T is, with every slot null.
        return (T[]) new VigoError[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("description", new JacksonJsoner.FieldInfo<VigoError, String>() {
            @Override
            public void read(VigoError object, JsonParser jp, JsonNode node) throws IOException {
                // Jackson returns null here when the current token is JSON null or not a scalar,
                // so the field can end up null.
                object.description = jp.getValueAsString();
                // Interning makes equal descriptions share one String instance; the null check is
                // needed because intern() is an instance call.
                if (object.description != null) {
                    object.description = object.description.intern();
                }
            }
            @Override
            public void read(VigoError object, Parcel parcel) {
                object.description = parcel.readString();
                if (object.description != null) {
                    object.description = object.description.intern();
                }
            }
            @Override
            public void write(VigoError object, Parcel parcel) {
                parcel.writeString(object.description);
            }
            @Override
            public void clone(VigoError to, VigoError from) {
                // Copies the reference only, leaving both objects pointing at the same immutable
                // String.
                to.description = from.description;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.vigo.VigoError.description";
            }
        });
        map.put("error", new JacksonJsoner.FieldInfo<VigoError, String>() {
            @Override
            public void read(VigoError object, JsonParser jp, JsonNode node) throws IOException {
                object.error = jp.getValueAsString();
                if (object.error != null) {
                    object.error = object.error.intern();
                }
            }
            @Override
            public void read(VigoError object, Parcel parcel) {
                object.error = parcel.readString();
                if (object.error != null) {
                    object.error = object.error.intern();
                }
            }
            @Override
            public void write(VigoError object, Parcel parcel) {
                parcel.writeString(object.error);
            }
            @Override
            public void clone(VigoError to, VigoError from) {
                to.error = from.error;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.vigo.VigoError.error";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return -1549980266;
    }
}
