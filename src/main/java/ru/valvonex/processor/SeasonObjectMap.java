/*
 * Registers field handlers for Season under its JSON field names, and this table is the only place
 * that knows how each of the five fields is read, written and copied. Each handler reads its field
 * from Jackson JSON, reads it from and writes it to a Parcel, and copies it between two Season
 * instances. The episodes handler delegates element work to the Video mapping through
 * JacksonJsoner, Serializer and Copier, while the id and the three boolean flags are handled
 * inline. Parcel reads and writes in each handler use matching primitives, so they must be changed
 * together.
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
import ru.valvonex.models.content.Season;
import ru.valvonex.models.content.Video;

public final class SeasonObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T)new Season();
    }

    @Override
    public <T> T[] createArray(int size) {
        // The runtime element type is always Season whatever T the caller names; all slots start
        // null and a negative size throws NegativeArraySizeException.
        return (T[])new Season[size];
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant, not computed from the handlers below, so adding or removing a field in
        // fill does not change it unless it is edited here.
        return 1362070138;
    }

    @Override
    public void fill(Map map) {
        map.put("episodes", new JacksonJsoner.FieldInfo<Season, Video[]>() {
            @Override
            public void read(Season object, JsonParser parser, JsonNode currNode) throws IOException {
                // readArray collects the JSON array's elements as Video objects; the zero-length
                // Video array given to toArray only supplies the element type of the array that is
                // stored.
                object.episodes = JacksonJsoner.readArray(parser, currNode, Video.class).toArray(new Video[0]);
            }
            @Override
            public void read(Season object, Parcel parcel) {
                object.episodes = Serializer.readArray(parcel, Video.class);
            }
            @Override
            public void write(Season object, Parcel parcel) {
                Serializer.writeArray(parcel, object.episodes, Video.class);
            }
            @Override
            public void clone(Season to, Season from) {
                // Unlike the id and flag fields, which are assigned directly, episodes is passed
                // to Copier.cloneArray with its element class instead of copying the reference.
                to.episodes = Copier.cloneArray(from.episodes, Video.class);
            }
            @Override
            public String getName() {
                // getName returns the fully qualified field name, which differs from the short key
                // "episodes" used in the map.
                return "ru.valvonex.models.content.Season.episodes";
            }
        });
        map.put("id", new JacksonJsoner.FieldInfoInt<Season>() {
            @Override
            public void read(Season object, JsonParser parser, JsonNode currNode) throws IOException {
                object.id = JacksonJsoner.tryParseInteger(parser);
            }
            @Override
            public void read(Season object, Parcel parcel) {
                // Paired with writeInt in write below: the id occupies exactly one int in the
                // parcel, so changing either side alone misaligns every later read.
                object.id = parcel.readInt();
            }
            @Override
            public void write(Season object, Parcel parcel) {
                parcel.writeInt(object.id);
            }
            @Override
            public void clone(Season to, Season from) {
                to.id = from.id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.Season.id";
            }
        });
        map.put("isEnableDownload", new JacksonJsoner.FieldInfoBoolean<Season>() {
            @Override
            public void read(Season object, JsonParser parser, JsonNode currNode) throws IOException {
                object.isEnableDownload = JacksonJsoner.tryParseBoolean(parser);
            }
            @Override
            public void read(Season object, Parcel parcel) {
                // Only a byte equal to 1 reads as true; write emits exactly 0x01 or 0x00, and any
                // other byte, for example 2, comes back as false.
                object.isEnableDownload = parcel.readByte() == 1;
            }
            @Override
            public void write(Season object, Parcel parcel) {
                parcel.writeByte(object.isEnableDownload ? (byte)0x01 : (byte)0x00);
            }
            @Override
            public void clone(Season to, Season from) {
                to.isEnableDownload = from.isEnableDownload;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.Season.isEnableDownload";
            }
        });
        map.put("isNumbered", new JacksonJsoner.FieldInfoBoolean<Season>() {
            @Override
            public void read(Season object, JsonParser parser, JsonNode currNode) throws IOException {
                object.isNumbered = JacksonJsoner.tryParseBoolean(parser);
            }
            @Override
            public void read(Season object, Parcel parcel) {
                // Same one-byte encoding as isEnableDownload: 1 means true and every other byte
                // value means false.
                object.isNumbered = parcel.readByte() == 1;
            }
            @Override
            public void write(Season object, Parcel parcel) {
                parcel.writeByte(object.isNumbered ? (byte)0x01 : (byte)0x00);
            }
            @Override
            public void clone(Season to, Season from) {
                to.isNumbered = from.isNumbered;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.Season.isNumbered";
            }
        });
        map.put("isPaid", new JacksonJsoner.FieldInfoBoolean<Season>() {
            @Override
            public void read(Season object, JsonParser parser, JsonNode currNode) throws IOException {
                object.isPaid = JacksonJsoner.tryParseBoolean(parser);
            }
            @Override
            public void read(Season object, Parcel parcel) {
                // Uses the same one-byte boolean encoding as the other two flags, so write and
                // read must both stay byte-based.
                object.isPaid = parcel.readByte() == 1;
            }
            @Override
            public void write(Season object, Parcel parcel) {
                parcel.writeByte(object.isPaid ? (byte)0x01 : (byte)0x00);
            }
            @Override
            public void clone(Season to, Season from) {
                to.isPaid = from.isPaid;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.Season.isPaid";
            }
        });
    }
}
