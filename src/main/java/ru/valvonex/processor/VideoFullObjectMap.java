/*
 * Registers how every field of a VideoFull is read from JSON, written to and read back from a
 * Parcel, and copied between instances, one field at a time. fill puts an anonymous IFieldInfo
 * under each JSON key, and the four operations of that object all touch the same VideoFull field.
 * A caller can look up a key met in the JSON stream and apply the matching reader. For any one
 * field, the Parcel read mirrors the Parcel write, so data written by an entry is read back by the
 * same entry. create and createArray supply the empty instances and arrays that the mapping code
 * fills, and getCurrentVersion returns a fixed number for this layout.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.content.PixelAudit;
import ru.valvonex.models.content.Storyboard;
import ru.valvonex.models.content.VideoFull;
import ru.valvonex.models.content.Watermark;
import ru.valvonex.models.files.Localization;
import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.files.SubtitlesFile;

/**
 * Holds no fields of its own, so a single instance can describe any number of VideoFull objects;
 * all per-field behaviour lives in the handlers that fill puts into the map.
 */
public final class VideoFullObjectMap extends ObjectMap<String, IFieldInfo> {

    /**
     * Always returns a new VideoFull, whatever class is passed. The argument is never consulted,
     * so the unchecked cast to T works only when the caller asks for VideoFull or one of its
     * supertypes.
     */
    @Override
    public <T> T create(Class<T> c) {
        return (T)new VideoFull();
    }

    /**
     * Returns a VideoFull array of the requested length with every slot null. As with any array
     * creation, a negative size throws NegativeArraySizeException.
     */
    @Override
    public <T> T[] createArray(int size) {
        return (T[])new VideoFull[size];
    }

    /**
     * Returns the same constant on every call and computes nothing from the fields registered
     * below.
     */
    @Override
    public int getCurrentVersion() {
        return -280217420;
    }

    /**
     * Adds 21 entries to the caller's map, keyed by JSON field name. An entry already in the map
     * under one of these keys is replaced, and other keys are left alone. Every call builds new
     * anonymous handler objects, so calling fill twice installs fresh but equivalent handlers.
     */
    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Booleans cross a Parcel as a single byte: write stores 1 for true and 0 for false.
        map.put("allow_download", new JacksonJsoner.FieldInfoBoolean<VideoFull>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                // Only the current token of jp is used; the node argument is ignored by this
                // reader.
                instance.allow_download = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                // Only a byte equal to 1 reads as true, so 0 and any other value, for example 2,
                // give false.
                instance.allow_download = parcel.readByte() == 1;
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                parcel.writeByte(instance.allow_download ? (byte) 1 : (byte) 0);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                instanceTo.allow_download = instanceFrom.allow_download;
            }
            // Returns the declaring class plus the field name, whereas the map key is the bare
            // JSON name.
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.allow_download";
            }
        });

        // Integer arrays use the shared JacksonJsoner and Serializer helpers, and readIntArray
        // must consume exactly the layout that writeIntArray produced.
        map.put("category_ids", new JacksonJsoner.FieldInfo<VideoFull, int[]>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                instance.category_ids = JacksonJsoner.readIntArray(jp);
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.category_ids = Serializer.readIntArray(parcel);
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                Serializer.writeIntArray(parcel, instance.category_ids);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                // Copies the array rather than sharing it. If the clone's category_ids[0] is
                // changed from 5 to 7, the source still holds 5. A null source stays null instead
                // of throwing on length.
                instanceTo.category_ids = instanceFrom.category_ids == null ? null : Arrays.copyOf(instanceFrom.category_ids, instanceFrom.category_ids.length);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.category_ids";
            }
        });

        // After every read, string fields are interned, so equal values repeated across many
        // videos share a single String instance.
        map.put("compilation", new JacksonJsoner.FieldInfo<VideoFull, String>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                instance.compilation = jp.getValueAsString();
                // The null check is needed because Jackson's getValueAsString returns null for
                // tokens it cannot turn into text, such as a JSON null or the start of an object,
                // and calling intern on null would throw.
                if (instance.compilation != null) {
                    instance.compilation = instance.compilation.intern();
                }
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.compilation = parcel.readString();
                // A null string read from the parcel stays null and is not interned.
                if (instance.compilation != null) {
                    instance.compilation = instance.compilation.intern();
                }
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                // The reference goes to writeString unchanged, null included; the read side above
                // is written to accept a null coming back.
                parcel.writeString(instance.compilation);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                // Strings are immutable, so copying the reference is enough for a clone.
                instanceTo.compilation = instanceFrom.compilation;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.compilation";
            }
        });

        // Integer fields are parsed from JSON through tryParseInteger and cross the Parcel through
        // readInt and writeInt, with no conversion on either path.
        map.put("compilation_id", new JacksonJsoner.FieldInfoInt<VideoFull>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                instance.compilation_id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.compilation_id = parcel.readInt();
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                parcel.writeInt(instance.compilation_id);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                instanceTo.compilation_id = instanceFrom.compilation_id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.compilation_id";
            }
        });

        // Same handling as compilation: interned when read from either source if not null, written
        // as is, and shared on clone.
        map.put("copyright_overlay", new JacksonJsoner.FieldInfo<VideoFull, String>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                instance.copyright_overlay = jp.getValueAsString();
                if (instance.copyright_overlay != null) {
                    instance.copyright_overlay = instance.copyright_overlay.intern();
                }
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.copyright_overlay = parcel.readString();
                if (instance.copyright_overlay != null) {
                    instance.copyright_overlay = instance.copyright_overlay.intern();
                }
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                parcel.writeString(instance.copyright_overlay);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                instanceTo.copyright_overlay = instanceFrom.copyright_overlay;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.copyright_overlay";
            }
        });

        // Stored as a plain int. No unit conversion happens on read, write or clone, so the number
        // is kept exactly as it appears in the JSON.
        map.put("credits_begin_time", new JacksonJsoner.FieldInfoInt<VideoFull>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                instance.credits_begin_time = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.credits_begin_time = parcel.readInt();
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                parcel.writeInt(instance.credits_begin_time);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                instanceTo.credits_begin_time = instanceFrom.credits_begin_time;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.credits_begin_time";
            }
        });

        // No range check is made anywhere in this entry, so a negative or zero duration in the
        // JSON is kept as given.
        map.put("duration", new JacksonJsoner.FieldInfoInt<VideoFull>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                instance.duration = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.duration = parcel.readInt();
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                parcel.writeInt(instance.duration);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                instanceTo.duration = instanceFrom.duration;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.duration";
            }
        });

        // Object arrays are first read from JSON into a list by readArray and then turned into an
        // array.
        map.put("files", new JacksonJsoner.FieldInfo<VideoFull, MediaFile[]>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                // toArray with a zero-length argument allocates an array of the exact size. A JSON
                // array holding three files therefore yields a MediaFile array of length 3.
                instance.files = JacksonJsoner.readArray(jp, node, MediaFile.class).toArray(new MediaFile[0]);
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.files = Serializer.readArray(parcel, MediaFile.class);
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                // The element class is passed along with the array, and the read above must use
                // the same class to consume what is written here.
                Serializer.writeArray(parcel, instance.files, MediaFile.class);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                // Cloning is delegated to Copier.cloneArray with the element class; it does not
                // use Arrays.copyOf, which the int arrays in this map use.
                instanceTo.files = Copier.cloneArray(instanceFrom.files, MediaFile.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.files";
            }
        });

        // Handled exactly like category_ids: int-array helpers for JSON and Parcel, and a separate
        // copy on clone.
        map.put("genry_ids", new JacksonJsoner.FieldInfo<VideoFull, int[]>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                instance.genry_ids = JacksonJsoner.readIntArray(jp);
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.genry_ids = Serializer.readIntArray(parcel);
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                Serializer.writeIntArray(parcel, instance.genry_ids);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                // An empty source gives a copy of length 0, and a null source gives null.
                instanceTo.genry_ids = instanceFrom.genry_ids == null ? null : Arrays.copyOf(instanceFrom.genry_ids, instanceFrom.genry_ids.length);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.genry_ids";
            }
        });

        // Follows the same array pattern as files, with Localization as the element class for
        // reading, writing and cloning.
        map.put("localizations", new JacksonJsoner.FieldInfo<VideoFull, Localization[]>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                // The class passed to readArray and the type given to toArray must agree;
                // otherwise the resulting array would not fit the declared Localization[] field.
                instance.localizations = JacksonJsoner.readArray(jp, node, Localization.class).toArray(new Localization[0]);
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.localizations = Serializer.readArray(parcel, Localization.class);
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                Serializer.writeArray(parcel, instance.localizations, Localization.class);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                instanceTo.localizations = Copier.cloneArray(instanceFrom.localizations, Localization.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.localizations";
            }
        });

        // A plain int handled like duration, with no limit checked on the value read.
        map.put("max_pauserolls", new JacksonJsoner.FieldInfoInt<VideoFull>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                instance.max_pauserolls = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.max_pauserolls = parcel.readInt();
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                parcel.writeInt(instance.max_pauserolls);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                instanceTo.max_pauserolls = instanceFrom.max_pauserolls;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.max_pauserolls";
            }
        });

        // Clone copies this int array with Arrays.copyOf, so after cloning the two instances never
        // share the same array object.
        map.put("midroll", new JacksonJsoner.FieldInfo<VideoFull, int[]>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                instance.midroll = JacksonJsoner.readIntArray(jp);
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.midroll = Serializer.readIntArray(parcel);
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                Serializer.writeIntArray(parcel, instance.midroll);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                instanceTo.midroll = instanceFrom.midroll == null ? null : Arrays.copyOf(instanceFrom.midroll, instanceFrom.midroll.length);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.midroll";
            }
        });

        // This is the one float field in the map. JSON is read through tryParseFloat, and the
        // Parcel uses readFloat and writeFloat.
        map.put("percent_to_mark", new JacksonJsoner.FieldInfoFloat<VideoFull>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                instance.percent_to_mark = JacksonJsoner.tryParseFloat(jp);
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.percent_to_mark = parcel.readFloat();
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                parcel.writeFloat(instance.percent_to_mark);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                instanceTo.percent_to_mark = instanceFrom.percent_to_mark;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.percent_to_mark";
            }
        });

        // The JSON key and the name returned by getName are both pixelaudit, while the Java field
        // is pixelAudits. A search for the field name will not find this entry under its key.
        map.put("pixelaudit", new JacksonJsoner.FieldInfo<VideoFull, PixelAudit[]>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                instance.pixelAudits = JacksonJsoner.readArray(jp, node, PixelAudit.class).toArray(new PixelAudit[0]);
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.pixelAudits = Serializer.readArray(parcel, PixelAudit.class);
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                Serializer.writeArray(parcel, instance.pixelAudits, PixelAudit.class);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                // Like the other object arrays, cloning goes through Copier.cloneArray with the
                // element class.
                instanceTo.pixelAudits = Copier.cloneArray(instanceFrom.pixelAudits, PixelAudit.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.pixelaudit";
            }
        });

        // Encoded like allow_download: write stores 1 or 0, and on read only a byte of 1 becomes
        // true.
        map.put("sharing_disabled", new JacksonJsoner.FieldInfoBoolean<VideoFull>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                instance.sharing_disabled = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.sharing_disabled = parcel.readByte() == 1;
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                parcel.writeByte(instance.sharing_disabled ? (byte) 1 : (byte) 0);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                instanceTo.sharing_disabled = instanceFrom.sharing_disabled;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.sharing_disabled";
            }
        });

        // Holds a single nested object, not an array. It therefore uses readObject,
        // Serializer.read and write, and Copier.cloneObject, each given Storyboard.class.
        map.put("storyboard", new JacksonJsoner.FieldInfo<VideoFull, Storyboard>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                // readObject receives both the parser and the current node, the same as readArray
                // does for the array fields.
                instance.storyboard = JacksonJsoner.readObject(jp, node, Storyboard.class);
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.storyboard = Serializer.read(parcel, Storyboard.class);
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                Serializer.write(parcel, instance.storyboard, Storyboard.class);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                instanceTo.storyboard = Copier.cloneObject(instanceFrom.storyboard, Storyboard.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.storyboard";
            }
        });

        // An array of SubtitlesFile handled with the same readArray, Serializer and Copier calls
        // as files.
        map.put("subtitles", new JacksonJsoner.FieldInfo<VideoFull, SubtitlesFile[]>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                instance.subtitles = JacksonJsoner.readArray(jp, node, SubtitlesFile.class).toArray(new SubtitlesFile[0]);
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.subtitles = Serializer.readArray(parcel, SubtitlesFile.class);
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                Serializer.writeArray(parcel, instance.subtitles, SubtitlesFile.class);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                instanceTo.subtitles = Copier.cloneArray(instanceFrom.subtitles, SubtitlesFile.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.subtitles";
            }
        });

        // Interned on both read paths like the other strings; an empty title is interned and kept,
        // since only null is skipped.
        map.put("title", new JacksonJsoner.FieldInfo<VideoFull, String>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                instance.title = jp.getValueAsString();
                if (instance.title != null) {
                    instance.title = instance.title.intern();
                }
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.title = parcel.readString();
                if (instance.title != null) {
                    instance.title = instance.title.intern();
                }
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                parcel.writeString(instance.title);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                instanceTo.title = instanceFrom.title;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.title";
            }
        });

        // Kept as a string rather than a number, so it is never parsed or range-checked; like the
        // other strings, it is interned when read.
        map.put("tns_id", new JacksonJsoner.FieldInfo<VideoFull, String>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                instance.tns_id = jp.getValueAsString();
                if (instance.tns_id != null) {
                    instance.tns_id = instance.tns_id.intern();
                }
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.tns_id = parcel.readString();
                if (instance.tns_id != null) {
                    instance.tns_id = instance.tns_id.intern();
                }
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                parcel.writeString(instance.tns_id);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                instanceTo.tns_id = instanceFrom.tns_id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.tns_id";
            }
        });

        // A string field that follows the same rule: interned on read when not null, written as
        // is, and shared on clone.
        map.put("watchid", new JacksonJsoner.FieldInfo<VideoFull, String>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                instance.watchid = jp.getValueAsString();
                if (instance.watchid != null) {
                    instance.watchid = instance.watchid.intern();
                }
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.watchid = parcel.readString();
                if (instance.watchid != null) {
                    instance.watchid = instance.watchid.intern();
                }
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                parcel.writeString(instance.watchid);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                instanceTo.watchid = instanceFrom.watchid;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.watchid";
            }
        });

        // The last entry added: an array of Watermark handled like files, even though the key is
        // singular.
        map.put("watermark", new JacksonJsoner.FieldInfo<VideoFull, Watermark[]>() {
            @Override
            public void read(VideoFull instance, JsonParser jp, JsonNode node) throws IOException {
                instance.watermark = JacksonJsoner.readArray(jp, node, Watermark.class).toArray(new Watermark[0]);
            }
            @Override
            public void read (VideoFull instance, Parcel parcel) {
                instance.watermark = Serializer.readArray(parcel, Watermark.class);
            }
            @Override
            public void write(VideoFull instance, Parcel parcel) {
                Serializer.writeArray(parcel, instance.watermark, Watermark.class);
            }
            @Override
            public void clone(VideoFull instanceTo, VideoFull instanceFrom) {
                // If the source array is null, whatever Copier.cloneArray returns for that case
                // becomes the clone's value.
                instanceTo.watermark = Copier.cloneArray(instanceFrom.watermark, Watermark.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoFull.watermark";
            }
        });
    }
}
