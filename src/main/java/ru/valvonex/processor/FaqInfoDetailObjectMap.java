/*
 * Maps the two string fields of FaqInfoDetail, description and header, to handlers keyed by field
 * name. create and createArray build blank instances and arrays. fill adds one handler per field
 * that can read the value from a JSON parser or a Parcel, write it to a Parcel, copy it between
 * instances and report its name. Both read paths intern non-null strings, so equal values share
 * one String instance.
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
import ru.valvonex.models.faq.FaqInfoDetail;

public final class FaqInfoDetailObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * The clazz argument is ignored, and every call returns a new FaqInfoDetail cast unchecked to
     * T. A caller asking for another type only meets a ClassCastException where the result is used
     * as that type.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new FaqInfoDetail();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new FaqInfoDetail[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("description", new JacksonJsoner.FieldInfo<FaqInfoDetail, String>() {
            @Override
            public void read(FaqInfoDetail object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString may return null, for example on a JSON null token, so the null
                // check below keeps intern from throwing.
                object.description = jp.getValueAsString();
                if (object.description != null) {
                    object.description = object.description.intern();
                }
            }
            @Override
            public void read(FaqInfoDetail object, Parcel parcel) {
                // Mirrors write, which stores the field with writeString; the read and write calls
                // must stay paired so the value comes back in the form it was stored.
                object.description = parcel.readString();
                if (object.description != null) {
                    object.description = object.description.intern();
                }
            }
            @Override
            public void write(FaqInfoDetail object, Parcel parcel) {
                parcel.writeString(object.description);
            }
            @Override
            public void clone(FaqInfoDetail to, FaqInfoDetail from) {
                // Strings are immutable, so sharing the reference between the two objects is
                // enough for a copy.
                to.description = from.description;
            }
            @Override
            public String getName() {
                // The name is a string literal, not derived from the class, so moving or renaming
                // the field means editing it here as well.
                return "ru.valvonex.models.faq.FaqInfoDetail.description";
            }
        });
        // header follows the same pattern as description, with its own handler instance under its
        // own key.
        map.put("header", new JacksonJsoner.FieldInfo<FaqInfoDetail, String>() {
            @Override
            public void read(FaqInfoDetail object, JsonParser jp, JsonNode node) throws IOException {
                object.header = jp.getValueAsString();
                if (object.header != null) {
                    object.header = object.header.intern();
                }
            }
            @Override
            public void read(FaqInfoDetail object, Parcel parcel) {
                object.header = parcel.readString();
                if (object.header != null) {
                    object.header = object.header.intern();
                }
            }
            @Override
            public void write(FaqInfoDetail object, Parcel parcel) {
                parcel.writeString(object.header);
            }
            @Override
            public void clone(FaqInfoDetail to, FaqInfoDetail from) {
                to.header = from.header;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.faq.FaqInfoDetail.header";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 1234363192;
    }
}
