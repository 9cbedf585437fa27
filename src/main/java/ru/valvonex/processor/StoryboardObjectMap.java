/*
 * Maps the five Storyboard fields to handlers keyed by their JSON name. Each handler reads its
 * field from a Jackson parser, reads or writes it in a Parcel, copies it between two Storyboards
 * and reports its qualified name. String fields are interned on read. Int fields are parsed with
 * tryParseInteger from JSON and moved as raw ints in a Parcel.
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
import ru.valvonex.models.content.Storyboard;

public final class StoryboardObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // The clazz argument is ignored and the cast is unchecked, so this must only be requested
        // as a Storyboard.
        return (T) new Storyboard();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new Storyboard[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Map.put keeps only the last value, so registering the same key twice would replace the
        // earlier handler.
        map.put("content_format", new JacksonJsoner.FieldInfo<Storyboard, String>() {
            @Override
            public void read(Storyboard object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString returns null for a JSON null, an object or an array, and
                // returns the text of any other scalar. For example, 5 becomes "5".
                object.content_format = jp.getValueAsString();
                // The null check is required because intern on null would throw. Interning lets
                // equal format strings across many Storyboards share one instance.
                if (object.content_format != null) {
                    object.content_format = object.content_format.intern();
                }
            }
            @Override
            public void read(Storyboard object, Parcel parcel) {
                // This read must stay matched to the writeString in write below, so both sides use
                // the string form.
                object.content_format = parcel.readString();
                if (object.content_format != null) {
                    object.content_format = object.content_format.intern();
                }
            }
            @Override
            public void write(Storyboard object, Parcel parcel) {
                parcel.writeString(object.content_format);
            }
            @Override
            public void clone(Storyboard to, Storyboard from) {
                // Strings are immutable, so sharing the reference gives the copy the same value.
                to.content_format = from.content_format;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.Storyboard.content_format";
            }
        });
        // FieldInfoInt serves the primitive int fields. tryParseInteger turns the current JSON
        // token into the int stored in height.
        map.put("height", new JacksonJsoner.FieldInfoInt<Storyboard>() {
            @Override
            public void read(Storyboard object, JsonParser jp, JsonNode node) throws IOException {
                object.height = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(Storyboard object, Parcel parcel) {
                // This readInt is paired with the writeInt below, so the two must change together.
                object.height = parcel.readInt();
            }
            @Override
            public void write(Storyboard object, Parcel parcel) {
                parcel.writeInt(object.height);
            }
            @Override
            public void clone(Storyboard to, Storyboard from) {
                to.height = from.height;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.Storyboard.height";
            }
        });
        // id follows the same int pattern as height: tryParseInteger from JSON, readInt and
        // writeInt for a Parcel, and plain assignment on clone.
        map.put("id", new JacksonJsoner.FieldInfoInt<Storyboard>() {
            @Override
            public void read(Storyboard object, JsonParser jp, JsonNode node) throws IOException {
                object.id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(Storyboard object, Parcel parcel) {
                object.id = parcel.readInt();
            }
            @Override
            public void write(Storyboard object, Parcel parcel) {
                parcel.writeInt(object.id);
            }
            @Override
            public void clone(Storyboard to, Storyboard from) {
                to.id = from.id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.Storyboard.id";
            }
        });
        // url is handled like content_format: read as text, interned when not null, and shared by
        // reference on clone.
        map.put("url", new JacksonJsoner.FieldInfo<Storyboard, String>() {
            @Override
            public void read(Storyboard object, JsonParser jp, JsonNode node) throws IOException {
                object.url = jp.getValueAsString();
                if (object.url != null) {
                    object.url = object.url.intern();
                }
            }
            @Override
            public void read(Storyboard object, Parcel parcel) {
                object.url = parcel.readString();
                if (object.url != null) {
                    object.url = object.url.intern();
                }
            }
            @Override
            public void write(Storyboard object, Parcel parcel) {
                parcel.writeString(object.url);
            }
            @Override
            public void clone(Storyboard to, Storyboard from) {
                to.url = from.url;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.Storyboard.url";
            }
        });
        // width mirrors height and id; its JSON value is parsed by tryParseInteger rather than
        // read directly.
        map.put("width", new JacksonJsoner.FieldInfoInt<Storyboard>() {
            @Override
            public void read(Storyboard object, JsonParser jp, JsonNode node) throws IOException {
                object.width = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(Storyboard object, Parcel parcel) {
                object.width = parcel.readInt();
            }
            @Override
            public void write(Storyboard object, Parcel parcel) {
                parcel.writeInt(object.width);
            }
            @Override
            public void clone(Storyboard to, Storyboard from) {
                to.width = from.width;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.Storyboard.width";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant reported as this map's version; it does not change by itself when
        // fields are added.
        return -356845918;
    }
}
