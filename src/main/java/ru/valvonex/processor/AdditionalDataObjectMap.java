/*
 * Describes how an AdditionalData is created, filled from JSON, written to and read back from a
 * Parcel, and copied. fill registers four IFieldInfo entries keyed by JSON property name: duration
 * as an int, files as an array of MediaFile, and title and watchid as interned strings. Only the
 * files entry uses the JsonNode argument, and it hands element work to JacksonJsoner, Serializer
 * and Copier, passing MediaFile.class so those helpers know the element type.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.models.AdditionalData;
import ru.valvonex.models.files.MediaFile;

public final class AdditionalDataObjectMap extends ObjectMap<String, IFieldInfo> {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T create(Class<T> c) {
        // Ignores the class argument and returns a new AdditionalData with default field values.
        return (T) new AdditionalData();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T[] createArray(int size) {
        // The runtime type is AdditionalData[], so the unchecked cast holds only when T is
        // AdditionalData or a supertype; every slot starts null.
        return (T[]) new AdditionalData[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Here duration is an int, parsed with tryParseInteger and parceled as one int, unlike the
        // string duration in AdditionalDataInfo.
        map.put("duration", new JacksonJsoner.FieldInfoInt<AdditionalData>() {
            @Override
            public void read(AdditionalData object, JsonParser parser, JsonNode node) throws IOException {
                object.duration = JacksonJsoner.tryParseInteger(parser);
            }

            @Override
            public void read(AdditionalData object, ru.valvonex.mapping.Parcel parcel) {
                object.duration = parcel.readInt();
            }

            @Override
            public void write(AdditionalData object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeInt(object.duration);
            }

            @Override
            public void clone(AdditionalData object, AdditionalData cloneable) {
                object.duration = cloneable.duration;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.AdditionalData.duration";
            }
        });
        map.put("files", new JacksonJsoner.FieldInfo<AdditionalData, MediaFile[]>() {
            @Override
            public void read(AdditionalData object, JsonParser parser, JsonNode node) throws IOException {
                // readArray yields a collection that toArray turns into a MediaFile[]; passing a
                // zero-length array lets toArray allocate the exact size, so three parsed elements
                // give a length-3 array and an empty collection gives an empty array.
                object.files =  JacksonJsoner.readArray(parser, node, ru.valvonex.models.files.MediaFile.class).toArray(new ru.valvonex.models.files.MediaFile[0]);
            }

            @Override
            public void read(AdditionalData object, ru.valvonex.mapping.Parcel parcel) {
                // Must stay paired with the write below: both name MediaFile.class for Serializer,
                // so the parcel is read back with the same element type it was written with.
                object.files =  ru.valvonex.mapping.Serializer.readArray(parcel, ru.valvonex.models.files.MediaFile.class);
            }

            @Override
            public void write(AdditionalData object, ru.valvonex.mapping.Parcel parcel) {
                ru.valvonex.mapping.Serializer.writeArray(parcel, object.files, ru.valvonex.models.files.MediaFile.class);
            }

            @Override
            public void clone(AdditionalData object, AdditionalData cloneable) {
                // Unlike the other entries, which assign the field directly, files is set from
                // what Copier.cloneArray returns for the source array and the MediaFile element
                // class.
                object.files =   ru.valvonex.mapping.Copier.cloneArray(cloneable.files, ru.valvonex.models.files.MediaFile.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.AdditionalData.files";
            }
        });
        map.put("title", new JacksonJsoner.FieldInfo<AdditionalData, String>() {
            @Override
            public void read(AdditionalData object, JsonParser parser, JsonNode node) throws IOException {
                // Same null-guarded interning as the other string fields: a JSON null leaves title
                // null, and any other scalar becomes a shared interned string.
                object.title = parser.getValueAsString();
                if(object.title != null) object.title = object.title.intern();
            }

            @Override
            public void read(AdditionalData object, ru.valvonex.mapping.Parcel parcel) {
                object.title = parcel.readString();
                if(object.title != null) object.title = object.title.intern();
            }

            @Override
            public void write(AdditionalData object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeString(object.title);
            }

            @Override
            public void clone(AdditionalData object, AdditionalData cloneable) {
                object.title = cloneable.title;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.AdditionalData.title";
            }
        });
        map.put("watchid", new JacksonJsoner.FieldInfo<AdditionalData, String>() {
            @Override
            public void read(AdditionalData object, JsonParser parser, JsonNode node) throws IOException {
                object.watchid = parser.getValueAsString();
                if(object.watchid != null) object.watchid = object.watchid.intern();
            }

            @Override
            public void read(AdditionalData object, ru.valvonex.mapping.Parcel parcel) {
                object.watchid = parcel.readString();
                if(object.watchid != null) object.watchid = object.watchid.intern();
            }

            @Override
            public void write(AdditionalData object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeString(object.watchid);
            }

            @Override
            public void clone(AdditionalData object, AdditionalData cloneable) {
                object.watchid = cloneable.watchid;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.AdditionalData.watchid";
            }
        });
    }

    /**
     * Returns a fixed constant held in this class; it is not derived from the four entries
     * registered in fill.
     */
    @Override
    public int getCurrentVersion() {
        return 1194821855;
    }
}
