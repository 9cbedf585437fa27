/*
 * Connects CompilationWatchtime to the mapping layer. fill registers four handlers: compilation,
 * id and time as ints, and date as an interned string. Each handler reads from JSON or a parcel,
 * writes to a parcel, and copies between instances. getName returns the qualified field name.
 * getCurrentVersion returns a fixed constant that is separate from the registered fields.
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
import ru.valvonex.models.content.CompilationWatchtime;

public final class CompilationWatchtimeObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new CompilationWatchtime();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new CompilationWatchtime[size];
    }

    /**
     * Adds four entries under the keys compilation, date, id and time. Earlier values under those
     * keys are replaced.
     */
    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // compilation is held as an int. A value of 17 written with writeInt reads back as 17
        // through readInt, and clone copies it by value.
        map.put("compilation", new JacksonJsoner.FieldInfoInt<CompilationWatchtime>() {
            @Override
            public void read(CompilationWatchtime object, JsonParser jp, JsonNode node) throws IOException {
                object.compilation = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(CompilationWatchtime object, Parcel parcel) {
                object.compilation = parcel.readInt();
            }
            @Override
            public void write(CompilationWatchtime object, Parcel parcel) {
                parcel.writeInt(object.compilation);
            }
            @Override
            public void clone(CompilationWatchtime to, CompilationWatchtime from) {
                to.compilation = from.compilation;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.CompilationWatchtime.compilation";
            }
        });
        // date is kept as text. It is never parsed into a date type, so its format is whatever the
        // JSON or parcel supplied.
        map.put("date", new JacksonJsoner.FieldInfo<CompilationWatchtime, String>() {
            @Override
            public void read(CompilationWatchtime object, JsonParser jp, JsonNode node) throws IOException {
                // A JSON null leaves date null. Any other text is interned, so many records
                // carrying the same date share one String.
                object.date = jp.getValueAsString();
                if (object.date != null) {
                    object.date = object.date.intern();
                }
            }
            @Override
            public void read(CompilationWatchtime object, Parcel parcel) {
                object.date = parcel.readString();
                if (object.date != null) {
                    object.date = object.date.intern();
                }
            }
            @Override
            public void write(CompilationWatchtime object, Parcel parcel) {
                parcel.writeString(object.date);
            }
            @Override
            public void clone(CompilationWatchtime to, CompilationWatchtime from) {
                // Copying the reference is enough, since String is immutable.
                to.date = from.date;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.CompilationWatchtime.date";
            }
        });
        // id follows the same int pattern as compilation and time, with no range check on either
        // read path.
        map.put("id", new JacksonJsoner.FieldInfoInt<CompilationWatchtime>() {
            @Override
            public void read(CompilationWatchtime object, JsonParser jp, JsonNode node) throws IOException {
                object.id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(CompilationWatchtime object, Parcel parcel) {
                object.id = parcel.readInt();
            }
            @Override
            public void write(CompilationWatchtime object, Parcel parcel) {
                parcel.writeInt(object.id);
            }
            @Override
            public void clone(CompilationWatchtime to, CompilationWatchtime from) {
                to.id = from.id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.CompilationWatchtime.id";
            }
        });
        // time is a plain int. Any limits or units on it are not enforced by this handler.
        map.put("time", new JacksonJsoner.FieldInfoInt<CompilationWatchtime>() {
            @Override
            public void read(CompilationWatchtime object, JsonParser jp, JsonNode node) throws IOException {
                object.time = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(CompilationWatchtime object, Parcel parcel) {
                object.time = parcel.readInt();
            }
            @Override
            public void write(CompilationWatchtime object, Parcel parcel) {
                // writeInt here must stay paired with readInt in the parcel read above for the
                // value to round-trip.
                parcel.writeInt(object.time);
            }
            @Override
            public void clone(CompilationWatchtime to, CompilationWatchtime from) {
                to.time = from.time;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.CompilationWatchtime.time";
            }
        });
    }

    /**
     * Returns one fixed constant, unaffected by the handlers in fill.
     */
    @Override
    public int getCurrentVersion() {
        return -1632013177;
    }
}
