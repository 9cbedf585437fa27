/*
 * Connects ContentData to the mapping layer with thirteen field handlers. Three kinds of field are
 * handled. Int and boolean fields are read, written and copied inline, with booleans sent as one
 * byte. String fields are interned after each read and shared by reference on clone. Object fields
 * are handed to helpers: collectionVideos as a Video array, content as IContent, and videoEpisode
 * as a single Video. Those helpers are JacksonJsoner for JSON, Serializer for parcels and Copier
 * for cloning, each told the element or field type by a class argument.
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
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.player.model.ContentData;

/**
 * The class keeps no state. All handlers are created inside fill, so every call to fill gives the
 * target map its own new handler objects.
 */
public final class ContentDataObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * Ignores clazz and always builds a ContentData. The unchecked cast means a mismatched type is
     * only detected where the caller uses the result.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new ContentData();
    }

    /**
     * Returns a ContentData array of nulls. Size 0 gives an empty array, and a negative size
     * throws NegativeArraySizeException.
     */
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new ContentData[size];
    }

    /**
     * Adds thirteen entries with Map.put. Keys are case-sensitive and match the field names
     * exactly, so "Id", "IsSerial", "Poster", "PosterBig" and "Title" start with a capital letter
     * while the rest do not. A lookup with "id" or "title" finds nothing.
     */
    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Id is an int. JSON uses tryParseInteger, the parcel uses writeInt/readInt, and clone
        // copies the value.
        map.put("Id", new JacksonJsoner.FieldInfoInt<ContentData>() {
            @Override
            public void read(ContentData object, JsonParser jp, JsonNode node) throws IOException {
                object.Id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(ContentData object, Parcel parcel) {
                object.Id = parcel.readInt();
            }
            @Override
            public void write(ContentData object, Parcel parcel) {
                parcel.writeInt(object.Id);
            }
            @Override
            public void clone(ContentData to, ContentData from) {
                to.Id = from.Id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.ContentData.Id";
            }
        });
        // Boolean sent as one byte. Writing true produces 1, and on reading only the byte 1 gives
        // true, so 0 or any other value gives false.
        map.put("IsSerial", new JacksonJsoner.FieldInfoBoolean<ContentData>() {
            @Override
            public void read(ContentData object, JsonParser jp, JsonNode node) throws IOException {
                object.IsSerial = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(ContentData object, Parcel parcel) {
                object.IsSerial = parcel.readByte() == 1;
            }
            @Override
            public void write(ContentData object, Parcel parcel) {
                parcel.writeByte((byte) (object.IsSerial ? 1 : 0));
            }
            @Override
            public void clone(ContentData to, ContentData from) {
                to.IsSerial = from.IsSerial;
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.ContentData.IsSerial";
            }
        });
        map.put("Poster", new JacksonJsoner.FieldInfo<ContentData, String>() {
            @Override
            public void read(ContentData object, JsonParser jp, JsonNode node) throws IOException {
                // A JSON null leaves Poster null. Any other value is interned, so items sharing
                // the same poster text also share the same String.
                object.Poster = jp.getValueAsString();
                if (object.Poster != null) {
                    object.Poster = object.Poster.intern();
                }
            }
            @Override
            public void read(ContentData object, Parcel parcel) {
                object.Poster = parcel.readString();
                if (object.Poster != null) {
                    object.Poster = object.Poster.intern();
                }
            }
            @Override
            public void write(ContentData object, Parcel parcel) {
                parcel.writeString(object.Poster);
            }
            @Override
            public void clone(ContentData to, ContentData from) {
                to.Poster = from.Poster;
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.ContentData.Poster";
            }
        });
        // PosterBig is its own field with its own key. It is interned and copied independently of
        // Poster, and nothing here links the two.
        map.put("PosterBig", new JacksonJsoner.FieldInfo<ContentData, String>() {
            @Override
            public void read(ContentData object, JsonParser jp, JsonNode node) throws IOException {
                object.PosterBig = jp.getValueAsString();
                if (object.PosterBig != null) {
                    object.PosterBig = object.PosterBig.intern();
                }
            }
            @Override
            public void read(ContentData object, Parcel parcel) {
                object.PosterBig = parcel.readString();
                if (object.PosterBig != null) {
                    object.PosterBig = object.PosterBig.intern();
                }
            }
            @Override
            public void write(ContentData object, Parcel parcel) {
                parcel.writeString(object.PosterBig);
            }
            @Override
            public void clone(ContentData to, ContentData from) {
                to.PosterBig = from.PosterBig;
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.ContentData.PosterBig";
            }
        });
        // Title is handled like the other strings: interned on both read paths, written with
        // writeString, and copied by reference.
        map.put("Title", new JacksonJsoner.FieldInfo<ContentData, String>() {
            @Override
            public void read(ContentData object, JsonParser jp, JsonNode node) throws IOException {
                object.Title = jp.getValueAsString();
                if (object.Title != null) {
                    object.Title = object.Title.intern();
                }
            }
            @Override
            public void read(ContentData object, Parcel parcel) {
                object.Title = parcel.readString();
                if (object.Title != null) {
                    object.Title = object.Title.intern();
                }
            }
            @Override
            public void write(ContentData object, Parcel parcel) {
                parcel.writeString(object.Title);
            }
            @Override
            public void clone(ContentData to, ContentData from) {
                to.Title = from.Title;
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.ContentData.Title";
            }
        });
        // collectionTitle uses the same string pattern. The null guard before intern prevents a
        // NullPointerException when the source has no value.
        map.put("collectionTitle", new JacksonJsoner.FieldInfo<ContentData, String>() {
            @Override
            public void read(ContentData object, JsonParser jp, JsonNode node) throws IOException {
                object.collectionTitle = jp.getValueAsString();
                if (object.collectionTitle != null) {
                    object.collectionTitle = object.collectionTitle.intern();
                }
            }
            @Override
            public void read(ContentData object, Parcel parcel) {
                object.collectionTitle = parcel.readString();
                if (object.collectionTitle != null) {
                    object.collectionTitle = object.collectionTitle.intern();
                }
            }
            @Override
            public void write(ContentData object, Parcel parcel) {
                parcel.writeString(object.collectionTitle);
            }
            @Override
            public void clone(ContentData to, ContentData from) {
                to.collectionTitle = from.collectionTitle;
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.ContentData.collectionTitle";
            }
        });
        // An array field handled entirely through helpers given Video.class. The JSON read, the
        // parcel read, the parcel write and the clone must all name the same element type.
        map.put("collectionVideos", new JacksonJsoner.FieldInfo<ContentData, Video[]>() {
            @Override
            public void read(ContentData object, JsonParser jp, JsonNode node) throws IOException {
                // readArray's result is turned into an exactly sized Video[]. Five videos give a
                // length-5 array, and an empty result gives a zero-length array, not null.
                object.collectionVideos = JacksonJsoner.readArray(jp, node, Video.class).toArray(new Video[0]);
            }
            @Override
            public void read(ContentData object, Parcel parcel) {
                // Must stay symmetric with Serializer.writeArray in write below for a written
                // array to read back.
                object.collectionVideos = Serializer.readArray(parcel, Video.class);
            }
            @Override
            public void write(ContentData object, Parcel parcel) {
                Serializer.writeArray(parcel, object.collectionVideos, Video.class);
            }
            @Override
            public void clone(ContentData to, ContentData from) {
                // Copier.cloneArray is used here instead of a plain assignment, so the target is
                // not given the source's array reference.
                to.collectionVideos = Copier.cloneArray(from.collectionVideos, Video.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.ContentData.collectionVideos";
            }
        });
        // The declared type here is the interface IContent. Every helper call passes
        // IContent.class, not a concrete class, so choosing the concrete type is left to
        // JacksonJsoner, Serializer and Copier.
        map.put("content", new JacksonJsoner.FieldInfo<ContentData, IContent>() {
            @Override
            public void read(ContentData object, JsonParser jp, JsonNode node) throws IOException {
                // Delegates the whole object to JacksonJsoner.readObject instead of reading a
                // scalar from the current token as the string and int handlers do.
                object.content = JacksonJsoner.readObject(jp, node, IContent.class);
            }
            @Override
            public void read(ContentData object, Parcel parcel) {
                object.content = Serializer.read(parcel, IContent.class);
            }
            @Override
            public void write(ContentData object, Parcel parcel) {
                Serializer.write(parcel, object.content, IContent.class);
            }
            @Override
            public void clone(ContentData to, ContentData from) {
                // Unlike the string fields, content goes through Copier.cloneObject instead of
                // being assigned directly.
                to.content = Copier.cloneObject(from.content, IContent.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.ContentData.content";
            }
        });
        // episode is an int with no range check. Whatever tryParseInteger or readInt returns is
        // stored as is.
        map.put("episode", new JacksonJsoner.FieldInfoInt<ContentData>() {
            @Override
            public void read(ContentData object, JsonParser jp, JsonNode node) throws IOException {
                object.episode = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(ContentData object, Parcel parcel) {
                object.episode = parcel.readInt();
            }
            @Override
            public void write(ContentData object, Parcel parcel) {
                parcel.writeInt(object.episode);
            }
            @Override
            public void clone(ContentData to, ContentData from) {
                to.episode = from.episode;
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.ContentData.episode";
            }
        });
        // isCollection uses the same one-byte encoding as IsSerial. Which JSON values count as
        // true is decided by tryParseBoolean, not by this handler.
        map.put("isCollection", new JacksonJsoner.FieldInfoBoolean<ContentData>() {
            @Override
            public void read(ContentData object, JsonParser jp, JsonNode node) throws IOException {
                object.isCollection = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(ContentData object, Parcel parcel) {
                // Compares against 1 only, so any byte other than 1 gives false.
                object.isCollection = parcel.readByte() == 1;
            }
            @Override
            public void write(ContentData object, Parcel parcel) {
                parcel.writeByte((byte) (object.isCollection ? 1 : 0));
            }
            @Override
            public void clone(ContentData to, ContentData from) {
                to.isCollection = from.isCollection;
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.ContentData.isCollection";
            }
        });
        // rotatorId is a plain int, copied by value and moved with writeInt/readInt.
        map.put("rotatorId", new JacksonJsoner.FieldInfoInt<ContentData>() {
            @Override
            public void read(ContentData object, JsonParser jp, JsonNode node) throws IOException {
                object.rotatorId = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(ContentData object, Parcel parcel) {
                object.rotatorId = parcel.readInt();
            }
            @Override
            public void write(ContentData object, Parcel parcel) {
                parcel.writeInt(object.rotatorId);
            }
            @Override
            public void clone(ContentData to, ContentData from) {
                to.rotatorId = from.rotatorId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.ContentData.rotatorId";
            }
        });
        // trailerId follows the same int pattern. Write and read must both stay int-based for the
        // round trip to hold.
        map.put("trailerId", new JacksonJsoner.FieldInfoInt<ContentData>() {
            @Override
            public void read(ContentData object, JsonParser jp, JsonNode node) throws IOException {
                object.trailerId = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(ContentData object, Parcel parcel) {
                object.trailerId = parcel.readInt();
            }
            @Override
            public void write(ContentData object, Parcel parcel) {
                parcel.writeInt(object.trailerId);
            }
            @Override
            public void clone(ContentData to, ContentData from) {
                to.trailerId = from.trailerId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.ContentData.trailerId";
            }
        });
        // A single Video, not an array. It uses the object helpers (readObject,
        // Serializer.read/write, Copier.cloneObject) instead of the array helpers used by
        // collectionVideos.
        map.put("videoEpisode", new JacksonJsoner.FieldInfo<ContentData, Video>() {
            @Override
            public void read(ContentData object, JsonParser jp, JsonNode node) throws IOException {
                object.videoEpisode = JacksonJsoner.readObject(jp, node, Video.class);
            }
            @Override
            public void read(ContentData object, Parcel parcel) {
                object.videoEpisode = Serializer.read(parcel, Video.class);
            }
            @Override
            public void write(ContentData object, Parcel parcel) {
                // Passes Video.class so the parcel write matches the Serializer.read call in the
                // parcel read above.
                Serializer.write(parcel, object.videoEpisode, Video.class);
            }
            @Override
            public void clone(ContentData to, ContentData from) {
                to.videoEpisode = Copier.cloneObject(from.videoEpisode, Video.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.ContentData.videoEpisode";
            }
        });
    }

    /**
     * Returns a fixed constant. It is not computed from the thirteen handlers, so changing the
     * registered fields does not change it unless it is edited here.
     */
    @Override
    public int getCurrentVersion() {
        return -1668717101;
    }
}
