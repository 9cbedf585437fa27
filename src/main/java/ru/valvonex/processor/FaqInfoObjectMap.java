/*
 * Registers handlers for FaqInfo's data array of FaqInfoDetail and its status string. Array work
 * is delegated: JSON goes through JacksonJsoner.readArray, Parcel traffic goes through
 * Serializer.readArray and writeArray, and copies go through Copier.cloneArray. Each of these
 * calls is given FaqInfoDetail.class as the element type. status follows the interned-string
 * pattern, with a null check before intern on both read paths.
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
import ru.valvonex.models.faq.FaqInfo;
import ru.valvonex.models.faq.FaqInfoDetail;

public final class FaqInfoObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new FaqInfo();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new FaqInfo[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("data", new JacksonJsoner.FieldInfo<FaqInfo, FaqInfoDetail[]>() {
            @Override
            public void read(FaqInfo object, JsonParser jp, JsonNode node) throws IOException {
                // The result of readArray is turned into a typed FaqInfoDetail[]; the zero-length
                // argument only supplies the element type.
                object.data = JacksonJsoner.readArray(jp, node, FaqInfoDetail.class).toArray(new FaqInfoDetail[0]);
            }
            @Override
            public void read(FaqInfo object, Parcel parcel) {
                object.data = Serializer.readArray(parcel, FaqInfoDetail.class);
            }
            @Override
            public void write(FaqInfo object, Parcel parcel) {
                // write and read both name FaqInfoDetail.class; changing the element type on one
                // side without the other would break the round trip through the Parcel.
                Serializer.writeArray(parcel, object.data, FaqInfoDetail.class);
            }
            @Override
            public void clone(FaqInfo to, FaqInfo from) {
                // Unlike the status handler, which shares the string reference, the array goes
                // through Copier.cloneArray rather than being assigned directly.
                to.data = Copier.cloneArray(from.data, FaqInfoDetail.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.faq.FaqInfo.data";
            }
        });
        map.put("status", new JacksonJsoner.FieldInfo<FaqInfo, String>() {
            @Override
            public void read(FaqInfo object, JsonParser jp, JsonNode node) throws IOException {
                // A null from getValueAsString is kept as null; only non-null values are interned.
                object.status = jp.getValueAsString();
                if (object.status != null) {
                    object.status = object.status.intern();
                }
            }
            @Override
            public void read(FaqInfo object, Parcel parcel) {
                object.status = parcel.readString();
                if (object.status != null) {
                    object.status = object.status.intern();
                }
            }
            @Override
            public void write(FaqInfo object, Parcel parcel) {
                parcel.writeString(object.status);
            }
            @Override
            public void clone(FaqInfo to, FaqInfo from) {
                to.status = from.status;
            }
            @Override
            public String getName() {
                // Literal class-and-field name, kept in step with FaqInfo by hand.
                return "ru.valvonex.models.faq.FaqInfo.status";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 1207378140;
    }
}
