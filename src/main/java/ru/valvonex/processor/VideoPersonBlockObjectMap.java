/*
 * Builds and fills VideoPersonBlock objects for the mapping layer, registering handlers for an
 * array of CardlistContent, two strings and an int. The array field goes through the shared
 * helpers JacksonJsoner.readArray, Serializer.readArray and writeArray, and Copier.cloneArray,
 * each given CardlistContent.class. The scalar fields are handled inline. Every read writes into
 * an object the caller already created.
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
import ru.valvonex.models.content.CardlistContent;
import ru.valvonex.models.content.VideoPersonBlock;

public final class VideoPersonBlockObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * Returns a new VideoPersonBlock regardless of clazz, using an unchecked cast to T.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new VideoPersonBlock();
    }

    /**
     * Slots start null, and a negative size throws NegativeArraySizeException.
     */
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new VideoPersonBlock[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // The catalogue handler is typed on CardlistContent[], so every path must produce a typed
        // array rather than a list.
        map.put("catalogue", new JacksonJsoner.FieldInfo<VideoPersonBlock, CardlistContent[]>() {
            @Override
            public void read(VideoPersonBlock object, JsonParser jp, JsonNode node) throws IOException {
                // Calling toArray with a zero-length CardlistContent array makes it allocate a new
                // array of the right runtime type and size; for three cards the result is a
                // CardlistContent[3]. A plain toArray() would give Object[], which cannot be
                // assigned to the field.
                object.catalogue = JacksonJsoner.readArray(jp, node, CardlistContent.class).toArray(new CardlistContent[0]);
            }
            // The Parcel path reads through Serializer.readArray with the same element class that
            // writeArray uses below.
            @Override
            public void read(VideoPersonBlock object, Parcel parcel) {
                object.catalogue = Serializer.readArray(parcel, CardlistContent.class);
            }
            @Override
            public void write(VideoPersonBlock object, Parcel parcel) {
                Serializer.writeArray(parcel, object.catalogue, CardlistContent.class);
            }
            // Copying goes through Copier.cloneArray rather than assigning from.catalogue, which
            // would leave both blocks pointing at one array.
            @Override
            public void clone(VideoPersonBlock to, VideoPersonBlock from) {
                to.catalogue = Copier.cloneArray(from.catalogue, CardlistContent.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoPersonBlock.catalogue";
            }
        });
        // description, like title below, interns a non-null value on both read paths so equal
        // texts share one instance. It leaves null as null because intern on null throws.
        map.put("description", new JacksonJsoner.FieldInfo<VideoPersonBlock, String>() {
            @Override
            public void read(VideoPersonBlock object, JsonParser jp, JsonNode node) throws IOException {
                object.description = jp.getValueAsString();
                if (object.description != null) {
                    object.description = object.description.intern();
                }
            }
            @Override
            public void read(VideoPersonBlock object, Parcel parcel) {
                object.description = parcel.readString();
                if (object.description != null) {
                    object.description = object.description.intern();
                }
            }
            @Override
            public void write(VideoPersonBlock object, Parcel parcel) {
                parcel.writeString(object.description);
            }
            @Override
            public void clone(VideoPersonBlock to, VideoPersonBlock from) {
                to.description = from.description;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoPersonBlock.description";
            }
        });
        // id is an int: tryParseInteger for JSON, and readInt paired with writeInt for the Parcel.
        map.put("id", new JacksonJsoner.FieldInfoInt<VideoPersonBlock>() {
            @Override
            public void read(VideoPersonBlock object, JsonParser jp, JsonNode node) throws IOException {
                object.id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(VideoPersonBlock object, Parcel parcel) {
                object.id = parcel.readInt();
            }
            @Override
            public void write(VideoPersonBlock object, Parcel parcel) {
                parcel.writeInt(object.id);
            }
            @Override
            public void clone(VideoPersonBlock to, VideoPersonBlock from) {
                to.id = from.id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoPersonBlock.id";
            }
        });
        // title repeats the description handling.
        map.put("title", new JacksonJsoner.FieldInfo<VideoPersonBlock, String>() {
            @Override
            public void read(VideoPersonBlock object, JsonParser jp, JsonNode node) throws IOException {
                object.title = jp.getValueAsString();
                if (object.title != null) {
                    object.title = object.title.intern();
                }
            }
            @Override
            public void read(VideoPersonBlock object, Parcel parcel) {
                object.title = parcel.readString();
                if (object.title != null) {
                    object.title = object.title.intern();
                }
            }
            @Override
            public void write(VideoPersonBlock object, Parcel parcel) {
                parcel.writeString(object.title);
            }
            @Override
            public void clone(VideoPersonBlock to, VideoPersonBlock from) {
                to.title = from.title;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.VideoPersonBlock.title";
            }
        });
    }

    /**
     * Fixed version constant, and nothing in this class derives it.
     */
    @Override
    public int getCurrentVersion() {
        return 2071651666;
    }
}
