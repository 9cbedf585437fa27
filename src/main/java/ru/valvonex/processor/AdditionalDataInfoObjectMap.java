/*
 * Describes how an AdditionalDataInfo is created, filled from JSON, written to and read back from
 * a Parcel, and copied field by field. create and createArray supply blank instances and typed
 * arrays. fill registers one IFieldInfo per JSON property name: additional_data_id as an int, and
 * data_type, duration, preview and title as strings. Each entry bundles the JSON read, the Parcel
 * read and write, the copy and getName for a single field, so a caller holding a property name can
 * move that field between JSON, Parcel and another instance.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.content.AdditionalDataInfo;

public final class AdditionalDataInfoObjectMap extends ObjectMap<String, IFieldInfo> {

    /**
     * The class argument is ignored: every call returns a new AdditionalDataInfo whose fields keep
     * their defaults until the read or clone operations registered in fill set them.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T create(Class<T> c) {
        return (T) new AdditionalDataInfo();
    }

    /**
     * The array's runtime type is AdditionalDataInfo[], so the unchecked cast holds only when the
     * caller's T is AdditionalDataInfo or a supertype; binding it to another array type throws
     * ClassCastException. All slots start null, and a negative size throws
     * NegativeArraySizeException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new AdditionalDataInfo[size];
    }

    /**
     * Keys are JSON property names; Map.put replaces any entry already stored under the same key,
     * so filling a map twice overwrites entries instead of duplicating them.
     */
    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("additional_data_id", new JacksonJsoner.FieldInfoInt<AdditionalDataInfo>() {
            @Override
            public void read(AdditionalDataInfo object, JsonParser parser, JsonNode node) throws IOException {
                object.additional_data_id = JacksonJsoner.tryParseInteger(parser);
            }

            // The parcel pair is symmetric: write emits exactly one int for this field and this
            // read consumes exactly one, keeping the parcel aligned for whatever is read next.
            @Override
            public void read(AdditionalDataInfo object, ru.valvonex.mapping.Parcel parcel) {
                object.additional_data_id = parcel.readInt();
            }

            @Override
            public void write(AdditionalDataInfo object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeInt(object.additional_data_id);
            }

            @Override
            public void clone(AdditionalDataInfo object, AdditionalDataInfo cloneable) {
                object.additional_data_id = cloneable.additional_data_id;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.AdditionalDataInfo.additional_data_id";
            }
        });
        map.put("data_type", new JacksonJsoner.FieldInfo<AdditionalDataInfo, String>() {
            @Override
            public void read(AdditionalDataInfo object, JsonParser parser, JsonNode node) throws IOException {
                // getValueAsString returns text for any scalar token, so a JSON number such as 42
                // becomes "42", while a JSON null, object or array yields null.
                object.data_type = parser.getValueAsString();
                // Interning lets equal strings from many records share one instance; the null
                // check is required because calling intern on a missing value would throw
                // NullPointerException.
                if(object.data_type != null) object.data_type = object.data_type.intern();
            }

            @Override
            public void read(AdditionalDataInfo object, ru.valvonex.mapping.Parcel parcel) {
                object.data_type = parcel.readString();
                if(object.data_type != null) object.data_type = object.data_type.intern();
            }

            @Override
            public void write(AdditionalDataInfo object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeString(object.data_type);
            }

            @Override
            public void clone(AdditionalDataInfo object, AdditionalDataInfo cloneable) {
                // Both objects end up sharing one String; since strings cannot change, reassigning
                // the field on either object later leaves the other untouched.
                object.data_type = cloneable.data_type;
            }

            @Override
            public String getName() {
                // Returns the qualified field path, which differs in form from the JSON key
                // data_type used in fill.
                return "ru.valvonex.models.content.AdditionalDataInfo.data_type";
            }
        });
        map.put("duration", new JacksonJsoner.FieldInfo<AdditionalDataInfo, String>() {
            @Override
            public void read(AdditionalDataInfo object, JsonParser parser, JsonNode node) throws IOException {
                object.duration = parser.getValueAsString();
                if(object.duration != null) object.duration = object.duration.intern();
            }

            @Override
            public void read(AdditionalDataInfo object, ru.valvonex.mapping.Parcel parcel) {
                object.duration = parcel.readString();
                if(object.duration != null) object.duration = object.duration.intern();
            }

            @Override
            public void write(AdditionalDataInfo object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeString(object.duration);
            }

            @Override
            public void clone(AdditionalDataInfo object, AdditionalDataInfo cloneable) {
                object.duration = cloneable.duration;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.AdditionalDataInfo.duration";
            }
        });
        map.put("preview", new JacksonJsoner.FieldInfo<AdditionalDataInfo, String>() {
            @Override
            public void read(AdditionalDataInfo object, JsonParser parser, JsonNode node) throws IOException {
                object.preview = parser.getValueAsString();
                if(object.preview != null) object.preview = object.preview.intern();
            }

            @Override
            public void read(AdditionalDataInfo object, ru.valvonex.mapping.Parcel parcel) {
                object.preview = parcel.readString();
                if(object.preview != null) object.preview = object.preview.intern();
            }

            @Override
            public void write(AdditionalDataInfo object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeString(object.preview);
            }

            @Override
            public void clone(AdditionalDataInfo object, AdditionalDataInfo cloneable) {
                object.preview = cloneable.preview;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.AdditionalDataInfo.preview";
            }
        });
        map.put("title", new JacksonJsoner.FieldInfo<AdditionalDataInfo, String>() {
            @Override
            public void read(AdditionalDataInfo object, JsonParser parser, JsonNode node) throws IOException {
                object.title = parser.getValueAsString();
                if(object.title != null) object.title = object.title.intern();
            }

            @Override
            public void read(AdditionalDataInfo object, ru.valvonex.mapping.Parcel parcel) {
                object.title = parcel.readString();
                if(object.title != null) object.title = object.title.intern();
            }

            @Override
            public void write(AdditionalDataInfo object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeString(object.title);
            }

            @Override
            public void clone(AdditionalDataInfo object, AdditionalDataInfo cloneable) {
                object.title = cloneable.title;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.AdditionalDataInfo.title";
            }
        });
    }

    /**
     * Returns a fixed constant held in this class; it is not computed from the entries in fill, so
     * adding or removing a field leaves it unchanged unless edited here.
     */
    @Override
    public int getCurrentVersion() {
        return 1508310403;
    }
}
