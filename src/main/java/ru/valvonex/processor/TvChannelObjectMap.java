/*
 * Fills a map keyed by JSON property name with the handlers that read, write, copy and name each
 * TvChannel field. Handlers come in three kinds. String fields are read with getValueAsString or
 * readString and interned when non-null. Int fields go through tryParseInteger and
 * readInt/writeInt. Nested values use the object and array helpers: provider as one TvProvider,
 * and logo and thumbs as TvImage arrays. For any field, the Parcel write and the Parcel read must
 * use matching helpers so later fields stay aligned in the stream.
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
import ru.valvonex.models.tv.TvChannel;
import ru.valvonex.models.tv.TvImage;
import ru.valvonex.models.tv.TvProvider;

public final class TvChannelObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(java.lang.Class<T> zClass) {
        // Returns a new TvChannel whatever zClass is. The unchecked cast relies on callers asking
        // for a compatible type.
        return (T) new TvChannel();
    }

    @Override
    public <T> T[] createArray(int size) {
        // The array is created as TvChannel[] with all entries null, so createArray(2) yields two
        // empty slots.
        return (T[]) new TvChannel[size];
    }

    @Override
    public int getCurrentVersion() {
        // Fixed constant version for this map. It is a literal, not a value derived from the field
        // list.
        return -153497692;
    }

    @Override
    public void fill(Map<String, IFieldInfo> mMap) {
        // aspect_ratio is kept as text. A JSON number such as 1.5 arrives through getValueAsString
        // as "1.5" and is then interned.
        mMap.put("aspect_ratio",
            new JacksonJsoner.FieldInfo<TvChannel, String>() {
                @Override
                public void read(TvChannel object, JsonParser jp, JsonNode node) throws IOException {
                    object.aspect_ratio = jp.getValueAsString();
                    if (object.aspect_ratio != null) {
                        // Interning lets channels with the same aspect ratio share one String, and
                        // the guard avoids calling intern on null.
                        object.aspect_ratio = object.aspect_ratio.intern();
                    }
                }

                @Override
                public void read(TvChannel object, Parcel parcel) {
                    // Parcel strings may be null, so the same guard applies before interning.
                    object.aspect_ratio = parcel.readString();
                    if (object.aspect_ratio != null) {
                        object.aspect_ratio = object.aspect_ratio.intern();
                    }
                }

                @Override
                public void write(TvChannel object, Parcel parcel) {
                    parcel.writeString(object.aspect_ratio);
                }

                @Override
                public void clone(TvChannel to, TvChannel from) {
                    to.aspect_ratio = from.aspect_ratio;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvChannel.aspect_ratio";
                }
            });
        // category_id is an int read through tryParseInteger. The Parcel stores it with one
        // writeInt and readInt pair.
        mMap.put("category_id",
            new JacksonJsoner.FieldInfoInt<TvChannel>() {
                @Override
                public void read(TvChannel object, JsonParser jp, JsonNode node) throws IOException {
                    object.category_id = JacksonJsoner.tryParseInteger(jp);
                }

                @Override
                public void read(TvChannel object, Parcel parcel) {
                    object.category_id = parcel.readInt();
                }

                @Override
                public void write(TvChannel object, Parcel parcel) {
                    parcel.writeInt(object.category_id);
                }

                @Override
                public void clone(TvChannel to, TvChannel from) {
                    to.category_id = from.category_id;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvChannel.category_id";
                }
            });
        mMap.put("description",
            new JacksonJsoner.FieldInfoInt<TvChannel>() {
                @Override
                public void read(TvChannel object, JsonParser jp, JsonNode node) throws IOException {
                    object.description = JacksonJsoner.tryParseInteger(jp);
                }

                @Override
                public void read(TvChannel object, Parcel parcel) {
                    object.description = parcel.readInt();
                }

                @Override
                public void write(TvChannel object, Parcel parcel) {
                    parcel.writeInt(object.description);
                }

                @Override
                public void clone(TvChannel to, TvChannel from) {
                    to.description = from.description;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvChannel.description";
                }
            });
        // The key and field name hru are used as they stand. The value is an interned String,
        // handled like title.
        mMap.put("hru",
            new JacksonJsoner.FieldInfo<TvChannel, String>() {
                @Override
                public void read(TvChannel object, JsonParser jp, JsonNode node) throws IOException {
                    object.hru = jp.getValueAsString();
                    if (object.hru != null) {
                        object.hru = object.hru.intern();
                    }
                }

                @Override
                public void read(TvChannel object, Parcel parcel) {
                    object.hru = parcel.readString();
                    if (object.hru != null) {
                        object.hru = object.hru.intern();
                    }
                }

                @Override
                public void write(TvChannel object, Parcel parcel) {
                    parcel.writeString(object.hru);
                }

                @Override
                public void clone(TvChannel to, TvChannel from) {
                    to.hru = from.hru;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvChannel.hru";
                }
            });
        // id uses FieldInfoInt. Its Parcel read and write must stay as readInt and writeInt to
        // keep the stream aligned.
        mMap.put("id",
            new JacksonJsoner.FieldInfoInt<TvChannel>() {
                @Override
                public void read(TvChannel object, JsonParser jp, JsonNode node) throws IOException {
                    object.id = JacksonJsoner.tryParseInteger(jp);
                }

                @Override
                public void read(TvChannel object, Parcel parcel) {
                    object.id = parcel.readInt();
                }

                @Override
                public void write(TvChannel object, Parcel parcel) {
                    parcel.writeInt(object.id);
                }

                @Override
                public void clone(TvChannel to, TvChannel from) {
                    to.id = from.id;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvChannel.id";
                }
            });
        // logo is a TvImage array and uses the same array helpers as thumbs.
        mMap.put("logo",
            new JacksonJsoner.FieldInfo <TvChannel, TvImage[]>() {
                @Override
                public void read(TvChannel object, JsonParser jp, JsonNode node) throws IOException {
                    // readArray's result becomes a typed TvImage array through toArray with a
                    // zero-length array, which allocates an array sized to the result.
                    object.logo = JacksonJsoner.readArray(jp, node, TvImage.class).toArray(new TvImage[0]);
                }

                @Override
                public void read(TvChannel object, Parcel parcel) {
                    // Serializer.readArray must read back exactly what Serializer.writeArray wrote
                    // for logo. Otherwise every field read after it is misread.
                    object.logo = Serializer.readArray(parcel, TvImage.class);
                }

                @Override
                public void write(TvChannel object, Parcel parcel) {
                    Serializer.writeArray(parcel, object.logo, TvImage.class);
                }

                @Override
                public void clone(TvChannel to, TvChannel from) {
                    // The array is passed through Copier.cloneArray instead of assigning from.logo
                    // to to.logo directly.
                    to.logo = Copier.cloneArray(from.logo, TvImage.class);
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvChannel.logo";
                }
            });
        // priority is an int field with the same tryParseInteger and readInt/writeInt handling as
        // id.
        mMap.put("priority",
            new JacksonJsoner.FieldInfoInt<TvChannel>() {
                @Override
                public void read(TvChannel object, JsonParser jp, JsonNode node) throws IOException {
                    object.priority = JacksonJsoner.tryParseInteger(jp);
                }

                @Override
                public void read(TvChannel object, Parcel parcel) {
                    object.priority = parcel.readInt();
                }

                @Override
                public void write(TvChannel object, Parcel parcel) {
                    parcel.writeInt(object.priority);
                }

                @Override
                public void clone(TvChannel to, TvChannel from) {
                    to.priority = from.priority;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvChannel.priority";
                }
            });
        // provider holds a single nested TvProvider, so it uses the object helpers rather than the
        // array ones.
        mMap.put("provider",
            new JacksonJsoner.FieldInfo <TvChannel, TvProvider>() {
                @Override
                public void read(TvChannel object, JsonParser jp, JsonNode node) throws IOException {
                    // readObject is given TvProvider.class so it can build the nested value from
                    // the current JSON position.
                    object.provider = JacksonJsoner.readObject(jp, node, TvProvider.class);
                }

                @Override
                public void read(TvChannel object, Parcel parcel) {
                    // Serializer.read must pair with Serializer.write below, both given
                    // TvProvider.class.
                    object.provider = Serializer.read(parcel, TvProvider.class);
                }

                @Override
                public void write(TvChannel object, Parcel parcel) {
                    Serializer.write(parcel, object.provider, TvProvider.class);
                }

                @Override
                public void clone(TvChannel to, TvChannel from) {
                    // provider goes through Copier.cloneObject rather than sharing the reference,
                    // matching how the arrays are cloned.
                    to.provider = Copier.cloneObject(from.provider, TvProvider.class);
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvChannel.provider";
                }
            });
        // restrict is an interned String, read from JSON or a Parcel with a null guard before
        // intern.
        mMap.put("restrict",
            new JacksonJsoner.FieldInfo<TvChannel, String>() {
                @Override
                public void read(TvChannel object, JsonParser jp, JsonNode node) throws IOException {
                    object.restrict = jp.getValueAsString();
                    if (object.restrict != null) {
                        object.restrict = object.restrict.intern();
                    }
                }

                @Override
                public void read(TvChannel object, Parcel parcel) {
                    object.restrict = parcel.readString();
                    if (object.restrict != null) {
                        object.restrict = object.restrict.intern();
                    }
                }

                @Override
                public void write(TvChannel object, Parcel parcel) {
                    parcel.writeString(object.restrict);
                }

                @Override
                public void clone(TvChannel to, TvChannel from) {
                    to.restrict = from.restrict;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvChannel.restrict";
                }
            });
        // thumbs uses the same TvImage array handling as logo: readArray then toArray on JSON, the
        // Serializer array pair on Parcels, and cloneArray on copy.
        mMap.put("thumbs",
            new JacksonJsoner.FieldInfo <TvChannel, TvImage[]>() {
                @Override
                public void read(TvChannel object, JsonParser jp, JsonNode node) throws IOException {
                    object.thumbs = JacksonJsoner.readArray(jp, node, TvImage.class).toArray(new TvImage[0]);
                }

                @Override
                public void read(TvChannel object, Parcel parcel) {
                    object.thumbs = Serializer.readArray(parcel, TvImage.class);
                }

                @Override
                public void write(TvChannel object, Parcel parcel) {
                    Serializer.writeArray(parcel, object.thumbs, TvImage.class);
                }

                @Override
                public void clone(TvChannel to, TvChannel from) {
                    to.thumbs = Copier.cloneArray(from.thumbs, TvImage.class);
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvChannel.thumbs";
                }
            });
        // title is an interned String. Channels with equal titles end up sharing one instance
        // after reading.
        mMap.put("title",
            new JacksonJsoner.FieldInfo<TvChannel, String>() {
                @Override
                public void read(TvChannel object, JsonParser jp, JsonNode node) throws IOException {
                    object.title = jp.getValueAsString();
                    if (object.title != null) {
                        object.title = object.title.intern();
                    }
                }

                @Override
                public void read(TvChannel object, Parcel parcel) {
                    object.title = parcel.readString();
                    if (object.title != null) {
                        object.title = object.title.intern();
                    }
                }

                @Override
                public void write(TvChannel object, Parcel parcel) {
                    parcel.writeString(object.title);
                }

                @Override
                public void clone(TvChannel to, TvChannel from) {
                    to.title = from.title;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvChannel.title";
                }
            });
    }
}
