/*
 * Registers field handlers for SubtitlesFile under its field names, one for each of the four
 * String fields. Each handler fills its field from a Jackson parser, reads and writes it on a
 * Parcel with readString and writeString, copies it between two instances by reference, and
 * reports the fully qualified field name. Every read, from JSON or from a Parcel, interns the
 * non-null string so equal texts share one String instance. The handlers share no state; they
 * touch only the object passed to them.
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
import ru.valvonex.models.files.SubtitlesFile;

public final class SubtitlesFileObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // Ignores clazz and always returns a new SubtitlesFile; the unchecked cast leaves any
        // mismatch to surface at the caller.
        return (T)new SubtitlesFile();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Always a SubtitlesFile[] with null slots, regardless of the T the caller names.
        return (T[])new SubtitlesFile[size];
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant, not derived from the registered fields.
        return 1549557140;
    }

    @Override
    public void fill(Map map) {
        map.put("description", new JacksonJsoner.FieldInfo<SubtitlesFile, String>() {
            @Override
            public void read(SubtitlesFile object, JsonParser parser, JsonNode currNode) throws IOException {
                // getValueAsString can return null, and intern on null would throw
                // NullPointerException, hence the guard before interning.
                object.description = parser.getValueAsString();
                if (null != object.description) {
                    object.description = object.description.intern();
                }
            }
            @Override
            public void read(SubtitlesFile object, Parcel parcel) {
                object.description = parcel.readString();
                if (null != object.description) {
                    object.description = object.description.intern();
                }
            }
            @Override
            public void write(SubtitlesFile object, Parcel parcel) {
                parcel.writeString(object.description);
            }
            @Override
            public void clone(SubtitlesFile to, SubtitlesFile from) {
                // Sharing the String reference is a complete copy because strings are immutable.
                to.description = from.description;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.files.SubtitlesFile.description";
            }
        });
        map.put("lang", new JacksonJsoner.FieldInfo<SubtitlesFile, String>() {
            @Override
            public void read(SubtitlesFile object, JsonParser parser, JsonNode currNode) throws IOException {
                // Language values go through the same null-guarded interning as description.
                object.lang = parser.getValueAsString();
                if (null != object.lang) {
                    object.lang = object.lang.intern();
                }
            }
            @Override
            public void read(SubtitlesFile object, Parcel parcel) {
                object.lang = parcel.readString();
                if (null != object.lang) {
                    object.lang = object.lang.intern();
                }
            }
            @Override
            public void write(SubtitlesFile object, Parcel parcel) {
                // Paired with readString in the read method above; the two must stay string-based
                // together or the parcel falls out of step.
                parcel.writeString(object.lang);
            }
            @Override
            public void clone(SubtitlesFile to, SubtitlesFile from) {
                to.lang = from.lang;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.files.SubtitlesFile.lang";
            }
        });
        map.put("lang_short_name", new JacksonJsoner.FieldInfo<SubtitlesFile, String>() {
            @Override
            public void read(SubtitlesFile object, JsonParser parser, JsonNode currNode) throws IOException {
                // Same read-then-intern pattern; a null value is stored as null without interning.
                object.lang_short_name = parser.getValueAsString();
                if (null != object.lang_short_name) {
                    object.lang_short_name = object.lang_short_name.intern();
                }
            }
            @Override
            public void read(SubtitlesFile object, Parcel parcel) {
                object.lang_short_name = parcel.readString();
                if (null != object.lang_short_name) {
                    object.lang_short_name = object.lang_short_name.intern();
                }
            }
            @Override
            public void write(SubtitlesFile object, Parcel parcel) {
                parcel.writeString(object.lang_short_name);
            }
            @Override
            public void clone(SubtitlesFile to, SubtitlesFile from) {
                to.lang_short_name = from.lang_short_name;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.files.SubtitlesFile.lang_short_name";
            }
        });
        map.put("localPath", new JacksonJsoner.FieldInfo<SubtitlesFile, String>() {
            @Override
            public void read(SubtitlesFile object, JsonParser parser, JsonNode currNode) throws IOException {
                // The path string is interned like the others, so equal paths read into different
                // objects share one instance.
                object.localPath = parser.getValueAsString();
                if (null != object.localPath) {
                    object.localPath = object.localPath.intern();
                }
            }
            @Override
            public void read(SubtitlesFile object, Parcel parcel) {
                object.localPath = parcel.readString();
                if (null != object.localPath) {
                    object.localPath = object.localPath.intern();
                }
            }
            @Override
            public void write(SubtitlesFile object, Parcel parcel) {
                parcel.writeString(object.localPath);
            }
            @Override
            public void clone(SubtitlesFile to, SubtitlesFile from) {
                // A reference copy, as with the other String fields.
                to.localPath = from.localPath;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.files.SubtitlesFile.localPath";
            }
        });
    }
}
