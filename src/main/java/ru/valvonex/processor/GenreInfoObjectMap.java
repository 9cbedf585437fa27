/*
 * Registers handlers for four GenreInfo fields: a Branding array, a single Branding, an int id and
 * a string title. Each handler covers the same operations and picks the helper that matches the
 * field's shape. The array uses readArray, writeArray and cloneArray; the lone object uses
 * readObject, Serializer.read and write, and cloneObject. The id goes through readInt and
 * writeInt, and the title is an interned string. create and createArray give fresh GenreInfo
 * instances and arrays.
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
import ru.valvonex.models.content.Branding;
import ru.valvonex.models.content.GenreInfo;

public final class GenreInfoObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * Returns a new GenreInfo whatever class is passed; the cast to T is unchecked.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new GenreInfo();
    }

    /**
     * size goes straight into the array allocation: createArray(3) returns an array with three
     * null slots, not three instances, zero gives an empty array, and a negative size throws
     * NegativeArraySizeException.
     */
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new GenreInfo[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("branding", new JacksonJsoner.FieldInfo<GenreInfo, Branding[]>() {
            @Override
            public void read(GenreInfo object, JsonParser jp, JsonNode node) throws IOException {
                // The JSON array is parsed with Branding as the element type, then copied into a
                // Branding[].
                object.branding = JacksonJsoner.readArray(jp, node, Branding.class).toArray(new Branding[0]);
            }
            @Override
            public void read(GenreInfo object, Parcel parcel) {
                object.branding = Serializer.readArray(parcel, Branding.class);
            }
            @Override
            public void write(GenreInfo object, Parcel parcel) {
                Serializer.writeArray(parcel, object.branding, Branding.class);
            }
            @Override
            public void clone(GenreInfo to, GenreInfo from) {
                to.branding = Copier.cloneArray(from.branding, Branding.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.GenreInfo.branding";
            }
        });
        // brandingForUse holds one Branding, so this handler uses the single-object helpers where
        // branding above uses the array ones; the array helpers would not fit this field's type.
        map.put("brandingForUse", new JacksonJsoner.FieldInfo<GenreInfo, Branding>() {
            @Override
            public void read(GenreInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.brandingForUse = JacksonJsoner.readObject(jp, node, Branding.class);
            }
            @Override
            public void read(GenreInfo object, Parcel parcel) {
                object.brandingForUse = Serializer.read(parcel, Branding.class);
            }
            @Override
            public void write(GenreInfo object, Parcel parcel) {
                Serializer.write(parcel, object.brandingForUse, Branding.class);
            }
            @Override
            public void clone(GenreInfo to, GenreInfo from) {
                // Copied through Copier.cloneObject rather than by assigning the reference, as
                // title does.
                to.brandingForUse = Copier.cloneObject(from.brandingForUse, Branding.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.GenreInfo.brandingForUse";
            }
        });
        // FieldInfoInt is used for the primitive int id and is paired with readInt and writeInt on
        // the Parcel.
        map.put("id", new JacksonJsoner.FieldInfoInt<GenreInfo>() {
            @Override
            public void read(GenreInfo object, JsonParser jp, JsonNode node) throws IOException {
                // The current token is converted by JacksonJsoner.tryParseInteger and stored
                // straight into the int field; node is not consulted.
                object.id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(GenreInfo object, Parcel parcel) {
                object.id = parcel.readInt();
            }
            @Override
            public void write(GenreInfo object, Parcel parcel) {
                parcel.writeInt(object.id);
            }
            @Override
            public void clone(GenreInfo to, GenreInfo from) {
                // A primitive copy, so no reference is shared between the two objects.
                to.id = from.id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.GenreInfo.id";
            }
        });
        map.put("title", new JacksonJsoner.FieldInfo<GenreInfo, String>() {
            @Override
            public void read(GenreInfo object, JsonParser jp, JsonNode node) throws IOException {
                // A null from getValueAsString skips interning and leaves title null.
                object.title = jp.getValueAsString();
                if (object.title != null) {
                    object.title = object.title.intern();
                }
            }
            @Override
            public void read(GenreInfo object, Parcel parcel) {
                object.title = parcel.readString();
                if (object.title != null) {
                    object.title = object.title.intern();
                }
            }
            @Override
            public void write(GenreInfo object, Parcel parcel) {
                parcel.writeString(object.title);
            }
            @Override
            public void clone(GenreInfo to, GenreInfo from) {
                to.title = from.title;
            }
            @Override
            public String getName() {
                // Literal name; edit it by hand if the field or class moves.
                return "ru.valvonex.models.content.GenreInfo.title";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 409780729;
    }
}
