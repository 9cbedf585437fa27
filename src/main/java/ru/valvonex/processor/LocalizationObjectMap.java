/*
 * Tells a mapping framework how to build, parse, write and copy Localization objects one field at
 * a time. create and createArray supply fresh instances and arrays, and fill registers one handler
 * per property under its JSON key. Each handler reads its field from a Jackson parser, reads and
 * writes it through a Parcel, copies it from another Localization, and reports a qualified name.
 * Strings are interned after either kind of read, while the files array is handled by
 * JacksonJsoner, Serializer and Copier with MediaFile as the element type.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.files.Localization;

public final class LocalizationObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> cl) {
        // The Class argument is not consulted: every call returns a new Localization, and the
        // unchecked cast fails only at the caller if T was something else.
        return (T) new Localization();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Same unchecked cast for arrays; size goes straight to the allocation, so a negative
        // value throws NegativeArraySizeException.
        return (T[]) new Localization[size];
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant, not derived from the handlers registered in fill, so adding or
        // removing a field does not change it by itself.
        return 1895895785;
    }

    @Override
    public void fill(Map map) {
        // Each key is the JSON property name the handler serves; the raw Map stores the anonymous
        // handler as its value, and a repeated key would replace the earlier handler.
        map.put("credits_begin_time", new JacksonJsoner.FieldInfoInt<Localization>() {
            @Override
            public void read(Localization object, JsonParser jp, JsonNode root) throws IOException {
                object.credits_begin_time = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(Localization object, Parcel in) {
                // The Parcel read must mirror write below, int for int, since any mismatch shifts
                // every value read after it from the same Parcel.
                object.credits_begin_time = in.readInt();
            }

            @Override
            public void write(Localization object, Parcel out) {
                out.writeInt(object.credits_begin_time);
            }

            @Override
            public void clone(Localization object, Localization in) {
                object.credits_begin_time = in.credits_begin_time;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.files.Localization.credits_begin_time";
            }
        });
        map.put("files", new JacksonJsoner.FieldInfo<Localization, ru.valvonex.models.files.MediaFile[]>() {
            @Override
            public void read(Localization object, JsonParser jp, JsonNode root) throws IOException {
                // readArray returns a List, and toArray with an array of exactly list.size() fills
                // that array in place, so a JSON array of three items yields a MediaFile[3] and an
                // empty one a zero-length array.
                final List<ru.valvonex.models.files.MediaFile> list = JacksonJsoner.readArray(jp, root, ru.valvonex.models.files.MediaFile.class);
                object.files = list.toArray(new ru.valvonex.models.files.MediaFile[list.size()]);
            }

            @Override
            public void read(Localization object, Parcel in) {
                // The element class is passed on both the read and the write side so the Parcel
                // form of files stays symmetric.
                object.files = Serializer.readArray(in, ru.valvonex.models.files.MediaFile.class);
            }

            @Override
            public void write(Localization object, Parcel out) {
                Serializer.writeArray(out, object.files, ru.valvonex.models.files.MediaFile.class);
            }

            @Override
            public void clone(Localization object, Localization in) {
                // Unlike the String fields, which share their reference, files goes through
                // Copier.cloneArray with its element class.
                object.files = Copier.cloneArray(in.files, ru.valvonex.models.files.MediaFile.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.files.Localization.files";
            }
        });
        map.put("forced_subs_id", new JacksonJsoner.FieldInfoInt<Localization>() {
            @Override
            public void read(Localization object, JsonParser jp, JsonNode root) throws IOException {
                object.forced_subs_id = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(Localization object, Parcel in) {
                object.forced_subs_id = in.readInt();
            }

            @Override
            public void write(Localization object, Parcel out) {
                out.writeInt(object.forced_subs_id);
            }

            @Override
            public void clone(Localization object, Localization in) {
                object.forced_subs_id = in.forced_subs_id;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.files.Localization.forced_subs_id";
            }
        });
        map.put("lang", new JacksonJsoner.FieldInfo<Localization, String>() {
            @Override
            public void read(Localization object, JsonParser jp, JsonNode root) throws IOException {
                // Jackson's getValueAsString gives null when the token has no scalar text, such as
                // a JSON null, hence the guard: intern on null would throw.
                object.lang = jp.getValueAsString();
                if (object.lang != null) {
                    // Interning lets equal strings from many parsed objects share one instance.
                    object.lang = object.lang.intern();
                }
            }

            @Override
            public void read(Localization object, Parcel in) {
                // The Parcel path interns too, so the field is canonical whichever source filled
                // it.
                object.lang = in.readString();
                if (object.lang != null) {
                    object.lang = object.lang.intern();
                }
            }

            @Override
            public void write(Localization object, Parcel out) {
                out.writeString(object.lang);
            }

            @Override
            public void clone(Localization object, Localization in) {
                // A reference copy is enough because String is immutable and the value was already
                // interned when read.
                object.lang = in.lang;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.files.Localization.lang";
            }
        });
        map.put("lang_short_name", new JacksonJsoner.FieldInfo<Localization, String>() {
            @Override
            public void read(Localization object, JsonParser jp, JsonNode root) throws IOException {
                // Same null-guarded interning as lang.
                object.lang_short_name = jp.getValueAsString();
                if (object.lang_short_name != null) {
                    object.lang_short_name = object.lang_short_name.intern();
                }
            }

            @Override
            public void read(Localization object, Parcel in) {
                // Parcel read interned as in lang.
                object.lang_short_name = in.readString();
                if (object.lang_short_name != null) {
                    object.lang_short_name = object.lang_short_name.intern();
                }
            }

            @Override
            public void write(Localization object, Parcel out) {
                out.writeString(object.lang_short_name);
            }

            @Override
            public void clone(Localization object, Localization in) {
                object.lang_short_name = in.lang_short_name;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.files.Localization.lang_short_name";
            }
        });
        map.put("localization_title", new JacksonJsoner.FieldInfo<Localization, String>() {
            @Override
            public void read(Localization object, JsonParser jp, JsonNode root) throws IOException {
                // JSON read with the same null guard and interning.
                object.localization_title = jp.getValueAsString();
                if (object.localization_title != null) {
                    object.localization_title = object.localization_title.intern();
                }
            }

            @Override
            public void read(Localization object, Parcel in) {
                object.localization_title = in.readString();
                if (object.localization_title != null) {
                    object.localization_title = object.localization_title.intern();
                }
            }

            @Override
            public void write(Localization object, Parcel out) {
                out.writeString(object.localization_title);
            }

            @Override
            public void clone(Localization object, Localization in) {
                object.localization_title = in.localization_title;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.files.Localization.localization_title";
            }
        });

    }
}
