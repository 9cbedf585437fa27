/*
 * Describes how each JSON key of a film or serial card maps onto a FilmSerialCardContent field.
 * For each key it supplies four operations: read from a Jackson parser, read from a Parcel, write
 * to a Parcel, and copy between two instances. fill registers one anonymous handler per key in the
 * map it is given, so a caller can look up a handler by the JSON key it meets. create and
 * createArray supply the instances and arrays those handlers fill. For a value to survive a Parcel
 * round trip, each handler's write and Parcel read must use matching calls in the same format.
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
import ru.valvonex.models.SeasonsExtraInfoMap;
import ru.valvonex.models.content.Background;
import ru.valvonex.models.content.Branding;
import ru.valvonex.models.content.FilmSerialCardContent;
import ru.valvonex.models.content.SeasonsContentTotal;

/**
 * Keys are JSON property names, and several differ from the Java field they fill; for example,
 * hdr10_available writes tech_hdr_available, so look-ups must always use the JSON key.
 */
public final class FilmSerialCardContentObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * Returns a fixed constant that nothing in this class derives from the registered handlers, so
     * it does not change by itself when a handler is added, removed or altered.
     */
    @Override
    public int getCurrentVersion() {
        return -195714709;
    }
    @Override
    public <T> T create(Class<T> clazz) {
        // Ignores clazz and always builds a FilmSerialCardContent; because the cast to T is
        // unchecked, a caller that asks for another type only fails with ClassCastException where
        // it uses the result as that type.
        return (T) new FilmSerialCardContent();
    }
    @Override
    public <T> T[] createArray(int size) {
        // Allocates an array of nulls, so size 3 gives three empty slots and size 0 an empty
        // array; a negative size throws NegativeArraySizeException, and as in create, T is not
        // checked here.
        return (T[]) new FilmSerialCardContent[size];
    }
    @Override
    public void fill(final Map<String, IFieldInfo> map) {
        // JSON key 3d_available feeds the field tech_3d_available; the names differ, so renaming
        // the field does not change the key.
        map.put("3d_available", new JacksonJsoner.FieldInfoBoolean<FilmSerialCardContent>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                // Reads from the parser's current token through tryParseBoolean; what that helper
                // does with a non-boolean token decides what lands in the field.
                object.tech_3d_available = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                // Booleans travel as a single byte; only the value 1 reads back as true, so 0, 2
                // or any other byte gives false.
                object.tech_3d_available = parcel.readByte() == 1;
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                // Writes exactly 1 for true so the Parcel read above recognises it; the literal 0
                // fits the byte type of the conditional without a cast.
                parcel.writeByte(object.tech_3d_available ? (byte) 1 : 0);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                // Primitive copy, so the two objects share no state for this field afterwards.
                to.tech_3d_available = from.tech_3d_available;
            }
            @Override
            public String getName() {
                // Built from the class name plus the JSON key, not the Java field name, so it ends
                // in 3d_available rather than tech_3d_available.
                return "ru.valvonex.models.content.FilmSerialCardContent.3d_available";
            }
        });
        // String fields are interned on both read paths so equal texts across many cards share one
        // String instance; write and clone do not intern.
        map.put("actors", new JacksonJsoner.FieldInfo<FilmSerialCardContent, String>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString yields null for JSON null or a non-scalar token such as an
                // object start, and the guard stops intern from being called on that null.
                object.actors = jp.getValueAsString();
                if (object.actors != null) object.actors = object.actors.intern();
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                // The Parcel may carry a null string, so the same null guard is needed before
                // interning.
                object.actors = parcel.readString();
                if (object.actors != null){
                    object.actors = object.actors.intern();
                }
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                parcel.writeString(object.actors);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                // Shares the reference; Strings are immutable, so both objects can safely hold the
                // same instance.
                to.actors = from.actors;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.actors";
            }
        });
        // Nested object handled by passing Background.class to the shared JacksonJsoner,
        // Serializer and Copier helpers; the class argument must be the same in all four methods
        // or a Parcel round trip would read a different type than was written.
        map.put("background", new JacksonJsoner.FieldInfo<FilmSerialCardContent, Background>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                // Both the parser and the already-read node are handed to the helper, unlike the
                // String fields, which only use the parser.
                object.background= JacksonJsoner.readObject(jp, node, Background.class);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.background= Serializer.read(parcel, Background.class);
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                Serializer.write(parcel, object.background, Background.class);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                // Goes through Copier.cloneObject instead of assigning from.background, unlike the
                // String fields, which are shared by reference.
                to.background = Copier.cloneObject(from.background, Background.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.background";
            }
        });
        // Array of nested objects: JSON yields a list that is turned into a Branding array, while
        // the Parcel and copy paths work on the array directly with the element class.
        map.put("branding", new JacksonJsoner.FieldInfo<FilmSerialCardContent, Branding[]>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                // toArray with a zero-length argument allocates a new array sized to the list, so
                // a list of 3 Branding values yields a Branding[3] and an empty list an empty
                // array.
                object.branding= JacksonJsoner.readArray(jp, node, Branding.class).toArray(new Branding[0]);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                // Must read exactly what writeArray below produced, with the same element class,
                // or the Parcel position drifts for everything read after it.
                object.branding= Serializer.readArray(parcel, Branding.class);
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                Serializer.writeArray(parcel, object.branding, Branding.class);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.branding = Copier.cloneArray(from.branding, Branding.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.branding";
            }
        });
        // Same shape as actors: raw text, interned when not null, and shared by reference on
        // clone.
        map.put("directors", new JacksonJsoner.FieldInfo<FilmSerialCardContent, String>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                object.directors= jp.getValueAsString();
                // Interning only happens on these read paths, so a value assigned to directors in
                // any other way is left as it is.
                if (object.directors != null) object.directors = object.directors.intern();
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.directors= parcel.readString();
                if (object.directors != null){
                    object.directors = object.directors.intern();
                }
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                parcel.writeString(object.directors);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.directors = from.directors;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.directors";
            }
        });
        // Int field: JSON goes through tryParseInteger and the Parcel through readInt and
        // writeInt; the field is a primitive, so it never holds null.
        map.put("duration_minutes", new JacksonJsoner.FieldInfoInt<FilmSerialCardContent>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                object.duration_minutes = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                // readInt here must stay paired with writeInt below; switching one side to another
                // width would corrupt every field read after it.
                object.duration_minutes= parcel.readInt();
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                parcel.writeInt(object.duration_minutes);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.duration_minutes = from.duration_minutes;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.duration_minutes";
            }
        });
        // Int arrays use the dedicated readIntArray and writeIntArray helpers rather than the
        // generic element-class ones used for object arrays.
        map.put("episodes", new JacksonJsoner.FieldInfo<FilmSerialCardContent, int[]>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                object.episodes= JacksonJsoner.readIntArray(jp);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.episodes= Serializer.readIntArray(parcel);
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                Serializer.writeIntArray(parcel, object.episodes);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                // Copies into a fresh array of the same length, so changing one object's episodes
                // later does not show in the other; a null array stays null instead of throwing.
                to.episodes = from.episodes == null ? null : Arrays.copyOf(from.episodes, from.episodes.length);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.episodes";
            }
        });
        // Key has_5_1 sets tech_5_1_available, and getName reports has_5_1.
        map.put("has_5_1", new JacksonJsoner.FieldInfoBoolean<FilmSerialCardContent>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                object.tech_5_1_available = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.tech_5_1_available = parcel.readByte() == 1;
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                parcel.writeByte(object.tech_5_1_available ? (byte) 1 : 0);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.tech_5_1_available = from.tech_5_1_available;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.has_5_1";
            }
        });
        // Here the JSON key and the field share the name has_upcoming_episodes; storage is the
        // same one-byte boolean format.
        map.put("has_upcoming_episodes", new JacksonJsoner.FieldInfoBoolean<FilmSerialCardContent>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                object.has_upcoming_episodes = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.has_upcoming_episodes = parcel.readByte() == 1;
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                parcel.writeByte(object.has_upcoming_episodes ? (byte) 1 : 0);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.has_upcoming_episodes = from.has_upcoming_episodes;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.has_upcoming_episodes";
            }
        });
        // Key hd_available fills tech_hd_available with the same byte encoding, where only 1 means
        // true.
        map.put("hd_available", new JacksonJsoner.FieldInfoBoolean<FilmSerialCardContent>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                object.tech_hd_available = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.tech_hd_available = parcel.readByte() == 1;
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                parcel.writeByte(object.tech_hd_available ? (byte) 1 : 0);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.tech_hd_available = from.tech_hd_available;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.hd_available";
            }
        });
        // Key hdr10_available fills tech_hdr_available, so the field name carries no 10; search by
        // key, not by field, when tracing JSON input.
        map.put("hdr10_available", new JacksonJsoner.FieldInfoBoolean<FilmSerialCardContent>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                object.tech_hdr_available = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.tech_hdr_available = parcel.readByte() == 1;
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                parcel.writeByte(object.tech_hdr_available ? (byte) 1 : 0);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.tech_hdr_available = from.tech_hdr_available;
            }
            @Override
            public String getName() {
                // Reports hdr10_available, the JSON key, even though the field is
                // tech_hdr_available.
                return "ru.valvonex.models.content.FilmSerialCardContent.hdr10_available";
            }
        });
        // camelCase key among snake_case ones; matching is by exact string, so the JSON must spell
        // it isInQueue.
        map.put("isInQueue", new JacksonJsoner.FieldInfoBoolean<FilmSerialCardContent>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                object.isInQueue = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.isInQueue = parcel.readByte() == 1;
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                parcel.writeByte(object.isInQueue ? (byte) 1 : 0);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.isInQueue = from.isInQueue;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.isInQueue";
            }
        });
        // Kept as the raw text from JSON; no date parsing happens here, and the string is only
        // interned.
        map.put("ivi_release_date", new JacksonJsoner.FieldInfo<FilmSerialCardContent, String>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                object.ivi_release_date= jp.getValueAsString();
                if (object.ivi_release_date != null) object.ivi_release_date = object.ivi_release_date.intern();
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.ivi_release_date= parcel.readString();
                if (object.ivi_release_date != null){
                    object.ivi_release_date = object.ivi_release_date.intern();
                }
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                parcel.writeString(object.ivi_release_date);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.ivi_release_date = from.ivi_release_date;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.ivi_release_date";
            }
        });
        // String arrays: the JSON read goes through generic readArray with String.class, while the
        // Parcel uses the dedicated string-array helpers, which must stay paired on both sides.
        map.put("localizations", new JacksonJsoner.FieldInfo<FilmSerialCardContent, String[]>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                // Elements are not interned, unlike the single String fields, and an empty JSON
                // array becomes a zero-length String array through toArray.
                object.localizations= JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.localizations= Serializer.readStringArray(parcel);
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                Serializer.writeStringArray(parcel, object.localizations);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                // Copied through Copier.cloneArray like branding, not through Arrays.copyOf as the
                // int arrays are.
                to.localizations = Copier.cloneArray(from.localizations, String.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.localizations";
            }
        });
        // A single int, kept separate from the seasons array and the seasons_count field below.
        map.put("season", new JacksonJsoner.FieldInfoInt<FilmSerialCardContent>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                object.season = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.season= parcel.readInt();
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                parcel.writeInt(object.season);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.season = from.season;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.season";
            }
        });
        map.put("seasons", new JacksonJsoner.FieldInfo<FilmSerialCardContent, int[]>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                // Same int-array handling as episodes, including the null-safe fresh copy in
                // clone.
                object.seasons= JacksonJsoner.readIntArray(jp);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.seasons= Serializer.readIntArray(parcel);
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                Serializer.writeIntArray(parcel, object.seasons);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.seasons = from.seasons == null ? null : Arrays.copyOf(from.seasons, from.seasons.length);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.seasons";
            }
        });
        // Key seasons_content_total maps to the camelCase field seasonsContentTotal, handled like
        // the other single nested objects.
        map.put("seasons_content_total", new JacksonJsoner.FieldInfo<FilmSerialCardContent, SeasonsContentTotal>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                object.seasonsContentTotal= JacksonJsoner.readObject(jp, node, SeasonsContentTotal.class);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.seasonsContentTotal= Serializer.read(parcel, SeasonsContentTotal.class);
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                Serializer.write(parcel, object.seasonsContentTotal, SeasonsContentTotal.class);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.seasonsContentTotal = Copier.cloneObject(from.seasonsContentTotal, SeasonsContentTotal.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.seasons_content_total";
            }
        });
        // Another plain int; nothing here checks it against the length of the seasons array.
        map.put("seasons_count", new JacksonJsoner.FieldInfoInt<FilmSerialCardContent>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                object.seasons_count = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.seasons_count= parcel.readInt();
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                parcel.writeInt(object.seasons_count);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.seasons_count = from.seasons_count;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.seasons_count";
            }
        });
        // Key seasons_extra_info fills seasonsExtraInfoMap through readObject, Serializer.read and
        // Copier.cloneObject with SeasonsExtraInfoMap.class, the same path as Background.
        map.put("seasons_extra_info", new JacksonJsoner.FieldInfo<FilmSerialCardContent, SeasonsExtraInfoMap>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                object.seasonsExtraInfoMap= JacksonJsoner.readObject(jp, node, SeasonsExtraInfoMap.class);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.seasonsExtraInfoMap= Serializer.read(parcel, SeasonsExtraInfoMap.class);
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                Serializer.write(parcel, object.seasonsExtraInfoMap, SeasonsExtraInfoMap.class);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.seasonsExtraInfoMap = Copier.cloneObject(from.seasonsExtraInfoMap, SeasonsExtraInfoMap.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.seasons_extra_info";
            }
        });
        // Same String-array handling as localizations: generic readArray from JSON, dedicated
        // string-array helpers in the Parcel.
        map.put("subtitles", new JacksonJsoner.FieldInfo<FilmSerialCardContent, String[]>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                object.subtitles= JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.subtitles= Serializer.readStringArray(parcel);
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                Serializer.writeStringArray(parcel, object.subtitles);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.subtitles = Copier.cloneArray(from.subtitles, String.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.subtitles";
            }
        });
        // Key uhd_available fills tech_uhd_available as a one-byte boolean.
        map.put("uhd_available", new JacksonJsoner.FieldInfoBoolean<FilmSerialCardContent>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                object.tech_uhd_available = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.tech_uhd_available = parcel.readByte() == 1;
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                parcel.writeByte(object.tech_uhd_available ? (byte) 1 : 0);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.tech_uhd_available = from.tech_uhd_available;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.uhd_available";
            }
        });
        // Plain int, read through tryParseInteger and written to the Parcel as a single int.
        map.put("watch_time", new JacksonJsoner.FieldInfoInt<FilmSerialCardContent>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                object.watch_time = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.watch_time= parcel.readInt();
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                parcel.writeInt(object.watch_time);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.watch_time = from.watch_time;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.watch_time";
            }
        });
        // Int array read from a JSON array and given its own copy on clone, like episodes and
        // seasons.
        map.put("years", new JacksonJsoner.FieldInfo<FilmSerialCardContent, int[]>() {
            @Override
            public void read(FilmSerialCardContent object, JsonParser jp, JsonNode node) throws IOException {
                object.years= JacksonJsoner.readIntArray(jp);
            }
            @Override
            public void read(FilmSerialCardContent object, Parcel parcel) {
                object.years= Serializer.readIntArray(parcel);
            }
            @Override
            public void write(FilmSerialCardContent object, Parcel parcel) {
                Serializer.writeIntArray(parcel, object.years);
            }
            @Override
            public void clone(FilmSerialCardContent to, FilmSerialCardContent from) {
                to.years = from.years == null ? null : Arrays.copyOf(from.years, from.years.length);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.FilmSerialCardContent.years";
            }
        });
    }
}
