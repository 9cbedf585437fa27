/*
 * Maps a TvCategory's three JSON properties to field handlers, with each handler reading from JSON
 * or a Parcel, writing to a Parcel, copying, and reporting a qualified name. id and priority are
 * ints handled through tryParseInteger and readInt/writeInt, and title is an interned String. The
 * Parcel write and read for each field must use matching calls so the stream stays aligned.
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
import ru.valvonex.models.tv.TvCategory;

public final class TvCategoryObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(java.lang.Class<T> zClass) {
        // Always builds a new TvCategory no matter what zClass is passed. The cast is unchecked.
        return (T) new TvCategory();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new TvCategory[size];
    }

    @Override
    public int getCurrentVersion() {
        // Fixed constant returned as this map's current version. It is not computed from the
        // fields.
        return 833633285;
    }

    @Override
    public void fill(Map<String, IFieldInfo> mMap) {
        // The key is the JSON property name used to look up the handler. id is an int, so
        // FieldInfoInt is used.
        mMap.put("id",
            new JacksonJsoner.FieldInfoInt<TvCategory>() {
                @Override
                public void read(TvCategory object, JsonParser jp, JsonNode node) throws IOException {
                    // tryParseInteger works from the parser's current token. How it handles
                    // non-numeric input is decided in JacksonJsoner.
                    object.id = JacksonJsoner.tryParseInteger(jp);
                }

                @Override
                public void read(TvCategory object, Parcel parcel) {
                    object.id = parcel.readInt();
                }

                @Override
                public void write(TvCategory object, Parcel parcel) {
                    parcel.writeInt(object.id);
                }

                @Override
                public void clone(TvCategory to, TvCategory from) {
                    to.id = from.id;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvCategory.id";
                }
            });
        // priority is handled exactly like id, taking one int slot in the Parcel through writeInt
        // and readInt.
        mMap.put("priority",
            new JacksonJsoner.FieldInfoInt<TvCategory>() {
                @Override
                public void read(TvCategory object, JsonParser jp, JsonNode node) throws IOException {
                    object.priority = JacksonJsoner.tryParseInteger(jp);
                }

                @Override
                public void read(TvCategory object, Parcel parcel) {
                    object.priority = parcel.readInt();
                }

                @Override
                public void write(TvCategory object, Parcel parcel) {
                    parcel.writeInt(object.priority);
                }

                @Override
                public void clone(TvCategory to, TvCategory from) {
                    to.priority = from.priority;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvCategory.priority";
                }
            });
        // title is the only String field here. It is interned after either kind of read, so
        // repeated titles share one instance.
        mMap.put("title",
            new JacksonJsoner.FieldInfo<TvCategory, String>() {
                @Override
                public void read(TvCategory object, JsonParser jp, JsonNode node) throws IOException {
                    object.title = jp.getValueAsString();
                    if (object.title != null) {
                        // intern is only called when title is non-null, because a JSON null or
                        // non-scalar gives null and intern on null would throw.
                        object.title = object.title.intern();
                    }
                }

                @Override
                public void read(TvCategory object, Parcel parcel) {
                    object.title = parcel.readString();
                    if (object.title != null) {
                        object.title = object.title.intern();
                    }
                }

                @Override
                public void write(TvCategory object, Parcel parcel) {
                    parcel.writeString(object.title);
                }

                @Override
                public void clone(TvCategory to, TvCategory from) {
                    to.title = from.title;
                }

                @Override
                public String getName() {
                    return "ru.valvonex.models.tv.TvCategory.title";
                }
            });
    }
}
