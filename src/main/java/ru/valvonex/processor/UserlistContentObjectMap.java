/*
 * Describes how nine fields of UserlistContent move between JSON, a Parcel and another
 * UserlistContent instance. fill registers one handler per JSON key into the caller's map. Each
 * handler reads its field from a Jackson parser, reads and writes it through a Parcel, copies it
 * from a source object into a target, and reports the field's qualified name. create and
 * createArray supply fresh instances and typed arrays, and getCurrentVersion reports a fixed
 * number for this layout.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.content.UserlistContent;

/**
 * Holds no state of its own; all per-field behaviour lives in the anonymous handlers that fill
 * puts into the supplied map.
 */
public final class UserlistContentObjectMap extends ObjectMap<String, IFieldInfo> {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T create(final Class<T> clazz) {
        // The clazz argument is ignored, so every call yields a new UserlistContent whatever class
        // is passed, and the unchecked cast only holds when the caller asks for UserlistContent.
        return (T) new UserlistContent();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T[] createArray(final int size) {
        // The element type is fixed to UserlistContent; a negative size throws
        // NegativeArraySizeException from the array creation itself.
        return (T[]) new UserlistContent[size];
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant, computed from nothing in this class.
        return -1922322373;
    }

    @Override
    public void fill(final Map map) {
        // Integer handler: JSON goes through tryParseInteger, while the Parcel path moves a single
        // int in each direction.
        map.put("compilation", new JacksonJsoner.FieldInfoInt<UserlistContent>() {
            @Override
            public void read(final UserlistContent object, final JsonParser jp, final JsonNode node) throws IOException {
                object.compilation = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(final UserlistContent object, final Parcel parcel) {
                // Mirrors write below: the Parcel read takes exactly the one int that write puts
                // out.
                object.compilation = parcel.readInt();
            }

            @Override
            public void write(final UserlistContent object, final Parcel parcel) {
                parcel.writeInt(object.compilation);
            }

            @Override
            public void clone(final UserlistContent adapter, final UserlistContent src) {
                // A primitive field, so plain assignment is a full copy.
                adapter.compilation = src.compilation;
            }

            @Override
            public String getName() {
                // The returned name is the qualified field path, not the map key, for example key
                // compilation versus ru.valvonex.models.content.UserlistContent.compilation.
                return "ru.valvonex.models.content.UserlistContent.compilation";
            }
        });
        // String handler; both read paths intern non-null values so equal titles across many
        // objects share one String instance.
        map.put("compilation_title", new JacksonJsoner.FieldInfo<UserlistContent, String>() {
            @Override
            public void read(final UserlistContent object, final JsonParser jp, final JsonNode node) throws IOException {
                // Jackson returns null here for a JSON null or a token with no scalar text, and
                // the null check below lets that through without calling intern.
                object.compilation_title = jp.getValueAsString();
                if (object.compilation_title != null) object.compilation_title = object.compilation_title.intern();
            }
            @Override
            public void read(final UserlistContent object, final Parcel parcel) {
                object.compilation_title = parcel.readString();
                if (object.compilation_title != null) object.compilation_title = object.compilation_title.intern();
            }

            @Override
            public void write(final UserlistContent object, final Parcel parcel) {
                parcel.writeString(object.compilation_title);
            }

            @Override
            public void clone(final UserlistContent adapter, final UserlistContent src) {
                // Strings are immutable, so sharing the reference is enough for a copy.
                adapter.compilation_title = src.compilation_title;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.UserlistContent.compilation_title";
            }
        });
        // Same int pattern as compilation, for the duration_minutes key.
        map.put("duration_minutes", new JacksonJsoner.FieldInfoInt<UserlistContent>() {
            @Override
            public void read(final UserlistContent object, final JsonParser jp, final JsonNode node) throws IOException {
                object.duration_minutes = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(final UserlistContent object, final Parcel parcel) {
                object.duration_minutes = parcel.readInt();
            }

            @Override
            public void write(final UserlistContent object, final Parcel parcel) {
                parcel.writeInt(object.duration_minutes);
            }

            @Override
            public void clone(final UserlistContent adapter, final UserlistContent src) {
                adapter.duration_minutes = src.duration_minutes;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.UserlistContent.duration_minutes";
            }
        });
        // Same int pattern again; episode and season are handled independently of the seasons
        // array.
        map.put("episode", new JacksonJsoner.FieldInfoInt<UserlistContent>() {
            @Override
            public void read(final UserlistContent object, final JsonParser jp, final JsonNode node) throws IOException {
                object.episode = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(final UserlistContent object, final Parcel parcel) {
                object.episode = parcel.readInt();
            }

            @Override
            public void write(final UserlistContent object, final Parcel parcel) {
                parcel.writeInt(object.episode);
            }

            @Override
            public void clone(final UserlistContent adapter, final UserlistContent src) {
                adapter.episode = src.episode;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.UserlistContent.episode";
            }
        });
        map.put("season", new JacksonJsoner.FieldInfoInt<UserlistContent>() {
            @Override
            public void read(final UserlistContent object, final JsonParser jp, final JsonNode node) throws IOException {
                object.season = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(final UserlistContent object, final Parcel parcel) {
                object.season = parcel.readInt();
            }

            @Override
            public void write(final UserlistContent object, final Parcel parcel) {
                parcel.writeInt(object.season);
            }

            @Override
            public void clone(final UserlistContent adapter, final UserlistContent src) {
                adapter.season = src.season;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.UserlistContent.season";
            }
        });
        // Array handler: unlike the int fields, the value is a reference that may be null, and
        // clone below has to copy it.
        map.put("seasons", new JacksonJsoner.FieldInfo<UserlistContent, int[]>() {
            @Override
            public void read(final UserlistContent object, final JsonParser jp, final JsonNode node) throws IOException {
                object.seasons = JacksonJsoner.readIntArray(jp);
            }
            @Override
            public void read(final UserlistContent object, final Parcel parcel) {
                // Serializer.readIntArray and writeIntArray form a pair, so the encoding used when
                // reading must match the one used in write.
                object.seasons = Serializer.readIntArray(parcel);
            }

            @Override
            public void write(final UserlistContent object, final Parcel parcel) {
                Serializer.writeIntArray(parcel, object.seasons);
            }

            @Override
            public void clone(final UserlistContent adapter, final UserlistContent src) {
                // Copies the array instead of sharing it, so later changes to adapter.seasons
                // leave src.seasons untouched; src {1, 2} gives a new {1, 2}, and a null stays
                // null rather than reaching copyOf.
                adapter.seasons = src.seasons == null ? null : Arrays.copyOf(src.seasons, src.seasons.length);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.UserlistContent.seasons";
            }
        });
        // Int handler for seasons_count; nothing here ties its value to the length of the seasons
        // array.
        map.put("seasons_count", new JacksonJsoner.FieldInfoInt<UserlistContent>() {
            @Override
            public void read(final UserlistContent object, final JsonParser jp, final JsonNode node) throws IOException {
                object.seasons_count = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(final UserlistContent object, final Parcel parcel) {
                object.seasons_count = parcel.readInt();
            }

            @Override
            public void write(final UserlistContent object, final Parcel parcel) {
                parcel.writeInt(object.seasons_count);
            }

            @Override
            public void clone(final UserlistContent adapter, final UserlistContent src) {
                adapter.seasons_count = src.seasons_count;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.UserlistContent.seasons_count";
            }
        });
        // Same int pattern as compilation, for the watch_time key.
        map.put("watch_time", new JacksonJsoner.FieldInfoInt<UserlistContent>() {
            @Override
            public void read(final UserlistContent object, final JsonParser jp, final JsonNode node) throws IOException {
                object.watch_time = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(final UserlistContent object, final Parcel parcel) {
                object.watch_time = parcel.readInt();
            }

            @Override
            public void write(final UserlistContent object, final Parcel parcel) {
                parcel.writeInt(object.watch_time);
            }

            @Override
            public void clone(final UserlistContent adapter, final UserlistContent src) {
                adapter.watch_time = src.watch_time;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.UserlistContent.watch_time";
            }
        });
        // Same array handling as seasons, for the years key.
        map.put("years", new JacksonJsoner.FieldInfo<UserlistContent, int[]>() {
            @Override
            public void read(final UserlistContent object, final JsonParser jp, final JsonNode node) throws IOException {
                object.years = JacksonJsoner.readIntArray(jp);
            }
            @Override
            public void read(final UserlistContent object, final Parcel parcel) {
                object.years = Serializer.readIntArray(parcel);
            }

            @Override
            public void write(final UserlistContent object, final Parcel parcel) {
                Serializer.writeIntArray(parcel, object.years);
            }

            @Override
            public void clone(final UserlistContent adapter, final UserlistContent src) {
                // A separate copy here too, so the two objects never share one years array.
                adapter.years = src.years == null ? null : Arrays.copyOf(src.years, src.years.length);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.UserlistContent.years";
            }
        });
    }

}
