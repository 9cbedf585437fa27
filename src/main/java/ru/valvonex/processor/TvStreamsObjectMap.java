/*
 * Creates TvStreams objects and registers their one streams field, an array of TvStream, with
 * handlers for JSON, Parcel and copying. Each element is handled by the array helpers given
 * TvStream.class, the type whose fields TvStreamObjectMap maps.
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
import ru.valvonex.models.tv.TvStream;
import ru.valvonex.models.tv.TvStreams;

public final class TvStreamsObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // Always returns a new TvStreams; clazz is never examined.
        return (T) new TvStreams();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new TvStreams[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("streams", new JacksonJsoner.FieldInfo<TvStreams, TvStream[]>() {
            @Override
            public void read(TvStreams object, JsonParser jp, JsonNode node) throws IOException {
                // toArray, given an empty TvStream array as its template, allocates a result of
                // exactly the collection's size.
                object.streams = JacksonJsoner.readArray(jp, node, TvStream.class).toArray(new TvStream[0]);
            }
            @Override
            public void read(TvStreams object, Parcel parcel) {
                object.streams = Serializer.readArray(parcel, TvStream.class);
            }
            @Override
            public void write(TvStreams object, Parcel parcel) {
                // This is paired with readArray above; both name TvStream.class as the element
                // type.
                Serializer.writeArray(parcel, object.streams, TvStream.class);
            }
            @Override
            public void clone(TvStreams to, TvStreams from) {
                // to.streams is replaced, not merged, with the array from cloneArray.
                to.streams = Copier.cloneArray(from.streams, TvStream.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.tv.TvStreams.streams";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 2065255737;
    }
}
