/*
 * Describes how each JSON property of a TvCast is read, written to a Parcel, copied and named, by
 * filling a map keyed by property name with one handler per field. Callers get a handler from the
 * map for a property and call its methods on a TvCast built by create. Every String field follows
 * one pattern: read, intern when non-null, write with writeString, and copy the reference. The int
 * id uses readInt and writeInt, and thumbs goes through the array helpers. For any one field, the
 * Parcel read must consume exactly what the matching write produced, so the two must stay paired.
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
import ru.valvonex.models.tv.TvCast;
import ru.valvonex.models.tv.TvImage;

/**
 * Extends the shared ObjectMap base. That base supplies the map passed to fill and decides when
 * fill, create and createArray are called.
 */
public final class TvCastObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(java.lang.Class<T> zClass) {
        // Ignores zClass and always returns a fresh TvCast. The unchecked cast only holds when the
        // caller's T is TvCast or one of its supertypes.
        return (T) new TvCast();
    }

    @Override
    public <T> T[] createArray(int size) {
        // The array's runtime type is TvCast[], and every slot starts as null. For example, size 3
        // gives three null entries that the caller must fill.
        return (T[]) new TvCast[size];
    }

    @Override
    public int getCurrentVersion() {
        // Fixed constant compared or stored by the mapping layer. Nothing in this class derives
        // it, so leave it as it is unless the layer that reads it is changed too.
        return -801140662;
    }

    @Override
    public void fill(Map<String, IFieldInfo> mMap) {
        // The key must match the JSON property name exactly, because it is how a handler is looked
        // up for an incoming property.
        mMap.put("category",
            new JacksonJsoner.FieldInfo<TvCast, String>() {
                @Override
                public void read(TvCast object, JsonParser jp, JsonNode node) throws IOException {
                    // Jackson's getValueAsString returns the text of a string token and the
                    // textual form of other scalars, so 42 becomes "42". It returns null for a
                    // JSON null, an object or an array.
                    object.category = jp.getValueAsString();
                    // The guard is needed because calling intern on null would throw
                    // NullPointerException.
                    if (object.category != null) {
                        // Interning makes equal strings share one canonical instance. Many casts
                        // with the same category then hold a single String instead of separate
                        // copies.
                        object.category = object.category.intern();
                    }
                }

                @Override
                public void read(TvCast object, Parcel parcel) {
                    // A string read from the Parcel can be null, so it gets the same guard and
                    // interning as the JSON path.
                    object.category = parcel.readString();
                    if (object.category != null) {
                        object.category = object.category.intern();
                    }
                }

                @Override
                public void write(TvCast object, Parcel parcel) {
                    // Must stay paired with readString in the Parcel read above. Changing one
                    // without the other would shift every value read after it.
                    parcel.writeString(object.category);
                }

                @Override
                public void clone(TvCast to, TvCast from) {
                    // Copying the reference is enough here because String is immutable, so to and
                    // from can share it.
                    to.category = from.category;
                }

                @Override
                public String getName() {
                    // Returns the fully qualified field name as a plain string. It has to be
                    // edited by hand if the field or class is renamed.
                    return "ru.valvonex.models.tv.TvCast.category";
                }
            });
        // Same pattern as category: the JSON string or Parcel string is interned when non-null,
        // written with writeString, and the reference is shared on clone.
        mMap.put("description",
            new JacksonJsoner.FieldInfo<TvCast, String>() {
                @Override
                public void read(TvCast object, JsonParser jp, JsonNode node) throws IOException {
                    object.description = jp.getValueAsString();
                    if (object.description != null) {
                        object.description = object.description.intern();
                    }
                }

                @Override
                public void read(TvCast object, Parcel parcel) {
                    object.description = parcel.readString();
                    if (object.description != null) {
                        object.description = object.description.intern();
                    }
                }

                @Override
                public void write(TvCast object, Parcel parcel) {
                    parcel.writeString(object.description);
                }

                @Override
                public void clone(TvCast to, TvCast from) {
                    to.description = from.description;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvCast.description";
                }
            });
        // end is kept as text with the same intern-on-read handling, so equal end values across
        // casts share one instance.
        mMap.put("end",
            new JacksonJsoner.FieldInfo<TvCast, String>() {
                @Override
                public void read(TvCast object, JsonParser jp, JsonNode node) throws IOException {
                    object.end = jp.getValueAsString();
                    if (object.end != null) {
                        object.end = object.end.intern();
                    }
                }

                @Override
                public void read(TvCast object, Parcel parcel) {
                    object.end = parcel.readString();
                    if (object.end != null) {
                        object.end = object.end.intern();
                    }
                }

                @Override
                public void write(TvCast object, Parcel parcel) {
                    parcel.writeString(object.end);
                }

                @Override
                public void clone(TvCast to, TvCast from) {
                    to.end = from.end;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvCast.end";
                }
            });
        // FieldInfoInt is used because id is an int. It is read through tryParseInteger rather
        // than getValueAsString.
        mMap.put("id",
            new JacksonJsoner.FieldInfoInt<TvCast>() {
                @Override
                public void read(TvCast object, JsonParser jp, JsonNode node) throws IOException {
                    object.id = JacksonJsoner.tryParseInteger(jp);
                }

                @Override
                public void read(TvCast object, Parcel parcel) {
                    // readInt pairs with writeInt in write, so this field takes one int slot in
                    // the Parcel stream.
                    object.id = parcel.readInt();
                }

                @Override
                public void write(TvCast object, Parcel parcel) {
                    parcel.writeInt(object.id);
                }

                @Override
                public void clone(TvCast to, TvCast from) {
                    to.id = from.id;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvCast.id";
                }
            });
        // restrict uses the same String handling as category, including interning after both kinds
        // of read.
        mMap.put("restrict",
            new JacksonJsoner.FieldInfo<TvCast, String>() {
                @Override
                public void read(TvCast object, JsonParser jp, JsonNode node) throws IOException {
                    object.restrict = jp.getValueAsString();
                    if (object.restrict != null) {
                        object.restrict = object.restrict.intern();
                    }
                }

                @Override
                public void read(TvCast object, Parcel parcel) {
                    object.restrict = parcel.readString();
                    if (object.restrict != null) {
                        object.restrict = object.restrict.intern();
                    }
                }

                @Override
                public void write(TvCast object, Parcel parcel) {
                    parcel.writeString(object.restrict);
                }

                @Override
                public void clone(TvCast to, TvCast from) {
                    to.restrict = from.restrict;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvCast.restrict";
                }
            });
        // start mirrors end: it is stored as interned text from either source and shared by
        // reference on clone.
        mMap.put("start",
            new JacksonJsoner.FieldInfo<TvCast, String>() {
                @Override
                public void read(TvCast object, JsonParser jp, JsonNode node) throws IOException {
                    object.start = jp.getValueAsString();
                    if (object.start != null) {
                        object.start = object.start.intern();
                    }
                }

                @Override
                public void read(TvCast object, Parcel parcel) {
                    object.start = parcel.readString();
                    if (object.start != null) {
                        object.start = object.start.intern();
                    }
                }

                @Override
                public void write(TvCast object, Parcel parcel) {
                    parcel.writeString(object.start);
                }

                @Override
                public void clone(TvCast to, TvCast from) {
                    to.start = from.start;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvCast.start";
                }
            });
        // thumbs holds a TvImage array, so it uses the array helpers from JacksonJsoner,
        // Serializer and Copier instead of the string calls.
        mMap.put("thumbs",
            new JacksonJsoner.FieldInfo <TvCast, TvImage[]>() {
                @Override
                public void read(TvCast object, JsonParser jp, JsonNode node) throws IOException {
                    // readArray's result is turned into a typed array with toArray(new
                    // TvImage[0]). Given an empty array, toArray allocates one of the right size,
                    // so three images give a TvImage[3].
                    object.thumbs = JacksonJsoner.readArray(jp, node, TvImage.class).toArray(new TvImage[0]);
                }

                @Override
                public void read(TvCast object, Parcel parcel) {
                    // Serializer.readArray is given TvImage.class so it can rebuild elements of
                    // that type. It must consume what Serializer.writeArray wrote for this field.
                    object.thumbs = Serializer.readArray(parcel, TvImage.class);
                }

                @Override
                public void write(TvCast object, Parcel parcel) {
                    Serializer.writeArray(parcel, object.thumbs, TvImage.class);
                }

                @Override
                public void clone(TvCast to, TvCast from) {
                    // Unlike the String fields, the array goes through Copier.cloneArray rather
                    // than sharing the reference from the source.
                    to.thumbs = Copier.cloneArray(from.thumbs, TvImage.class);
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvCast.thumbs";
                }
            });
        // title follows the same read, intern, write and reference-copy pattern as the other
        // String fields.
        mMap.put("title",
            new JacksonJsoner.FieldInfo<TvCast, String>() {
                @Override
                public void read(TvCast object, JsonParser jp, JsonNode node) throws IOException {
                    object.title = jp.getValueAsString();
                    if (object.title != null) {
                        object.title = object.title.intern();
                    }
                }

                @Override
                public void read(TvCast object, Parcel parcel) {
                    object.title = parcel.readString();
                    if (object.title != null) {
                        object.title = object.title.intern();
                    }
                }

                @Override
                public void write(TvCast object, Parcel parcel) {
                    parcel.writeString(object.title);
                }

                @Override
                public void clone(TvCast to, TvCast from) {
                    to.title = from.title;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvCast.title";
                }
            });
        // tvchannel_id is kept as a String, not an int. It is read with getValueAsString, so a
        // numeric JSON value arrives as its text and is interned.
        mMap.put("tvchannel_id",
            new JacksonJsoner.FieldInfo<TvCast, String>() {
                @Override
                public void read(TvCast object, JsonParser jp, JsonNode node) throws IOException {
                    object.tvchannel_id = jp.getValueAsString();
                    if (object.tvchannel_id != null) {
                        object.tvchannel_id = object.tvchannel_id.intern();
                    }
                }

                @Override
                public void read(TvCast object, Parcel parcel) {
                    object.tvchannel_id = parcel.readString();
                    if (object.tvchannel_id != null) {
                        object.tvchannel_id = object.tvchannel_id.intern();
                    }
                }

                @Override
                public void write(TvCast object, Parcel parcel) {
                    parcel.writeString(object.tvchannel_id);
                }

                @Override
                public void clone(TvCast to, TvCast from) {
                    to.tvchannel_id = from.tvchannel_id;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvCast.tvchannel_id";
                }
            });
    }
}
