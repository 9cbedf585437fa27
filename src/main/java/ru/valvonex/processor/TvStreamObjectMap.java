/*
 * Maps the five TvStream fields to handlers that read each one from JSON, read and write it in a
 * Parcel, copy it between two TvStreams and name it. Four fields are strings, interned after
 * reading whenever they are not null. id is an int parsed with tryParseInteger. Arrays of TvStream
 * appear as the streams field of TvStreams.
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
import ru.valvonex.models.tv.TvStream;

public final class TvStreamObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // clazz is not used, and the unchecked cast makes the caller responsible for asking for
        // TvStream.
        return (T) new TvStream();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new TvStream[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Each map key is the JSON field name, while getName returns the field's fully qualified
        // name instead.
        map.put("container", new JacksonJsoner.FieldInfo<TvStream, String>() {
            @Override
            public void read(TvStream object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString gives null for a JSON null, an object or an array, and the text
                // of any other scalar. So a numeric container of 4 is stored as "4".
                object.container = jp.getValueAsString();
                // intern is skipped for null, which would throw. Repeated container values then
                // share one String instance across streams.
                if (object.container != null) {
                    object.container = object.container.intern();
                }
            }
            @Override
            public void read(TvStream object, Parcel parcel) {
                // This reads the string written by write below; the two methods must keep the same
                // form for a Parcel round trip.
                object.container = parcel.readString();
                if (object.container != null) {
                    object.container = object.container.intern();
                }
            }
            @Override
            public void write(TvStream object, Parcel parcel) {
                parcel.writeString(object.container);
            }
            @Override
            public void clone(TvStream to, TvStream from) {
                // Copying the reference is enough because String is immutable.
                to.container = from.container;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.tv.TvStream.container";
            }
        });
        map.put("content_format", new JacksonJsoner.FieldInfo<TvStream, String>() {
            @Override
            public void read(TvStream object, JsonParser jp, JsonNode node) throws IOException {
                // content_format gets the same text-and-intern handling as container; a JSON
                // number 1 would be stored as the interned string "1".
                object.content_format = jp.getValueAsString();
                if (object.content_format != null) {
                    object.content_format = object.content_format.intern();
                }
            }
            @Override
            public void read(TvStream object, Parcel parcel) {
                object.content_format = parcel.readString();
                if (object.content_format != null) {
                    object.content_format = object.content_format.intern();
                }
            }
            @Override
            public void write(TvStream object, Parcel parcel) {
                parcel.writeString(object.content_format);
            }
            @Override
            public void clone(TvStream to, TvStream from) {
                to.content_format = from.content_format;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.tv.TvStream.content_format";
            }
        });
        // drm_type follows the same string pattern, so a JSON null leaves it null rather than
        // empty.
        map.put("drm_type", new JacksonJsoner.FieldInfo<TvStream, String>() {
            @Override
            public void read(TvStream object, JsonParser jp, JsonNode node) throws IOException {
                object.drm_type = jp.getValueAsString();
                if (object.drm_type != null) {
                    object.drm_type = object.drm_type.intern();
                }
            }
            @Override
            public void read(TvStream object, Parcel parcel) {
                object.drm_type = parcel.readString();
                if (object.drm_type != null) {
                    object.drm_type = object.drm_type.intern();
                }
            }
            @Override
            public void write(TvStream object, Parcel parcel) {
                parcel.writeString(object.drm_type);
            }
            @Override
            public void clone(TvStream to, TvStream from) {
                to.drm_type = from.drm_type;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.tv.TvStream.drm_type";
            }
        });
        // id is the only int field. tryParseInteger converts the current JSON token, and the
        // Parcel side uses readInt and writeInt.
        map.put("id", new JacksonJsoner.FieldInfoInt<TvStream>() {
            @Override
            public void read(TvStream object, JsonParser jp, JsonNode node) throws IOException {
                object.id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(TvStream object, Parcel parcel) {
                object.id = parcel.readInt();
            }
            @Override
            public void write(TvStream object, Parcel parcel) {
                parcel.writeInt(object.id);
            }
            @Override
            public void clone(TvStream to, TvStream from) {
                // A primitive copy, so later changes to from.id do not affect to.
                to.id = from.id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.tv.TvStream.id";
            }
        });
        // url is read as text and interned like the other strings, and clone shares the same
        // instance.
        map.put("url", new JacksonJsoner.FieldInfo<TvStream, String>() {
            @Override
            public void read(TvStream object, JsonParser jp, JsonNode node) throws IOException {
                object.url = jp.getValueAsString();
                if (object.url != null) {
                    object.url = object.url.intern();
                }
            }
            @Override
            public void read(TvStream object, Parcel parcel) {
                object.url = parcel.readString();
                if (object.url != null) {
                    object.url = object.url.intern();
                }
            }
            @Override
            public void write(TvStream object, Parcel parcel) {
                parcel.writeString(object.url);
            }
            @Override
            public void clone(TvStream to, TvStream from) {
                to.url = from.url;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.tv.TvStream.url";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant returned as the map version; nothing here derives it from the
        // registered fields.
        return 1163474260;
    }
}
