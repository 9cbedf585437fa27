/*
 * Binds the paging state of a PagerContainerCollection to its JSON keys, to a binary Parcel and to
 * copying between instances. fill registers one handler per key. Each handler pairs a JSON read, a
 * Parcel read and write that must use the same encoding, a field copy, and a qualified name from
 * getName. Integer fields travel as one int each, while the two flags travel as one byte each, 1
 * for true and 0 for false. The JSON keys here match the Java field names exactly.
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
import ru.valvonex.models.PagerContainerCollection;

public final class PagerContainerCollectionObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // The class argument is not consulted. Every call yields a fresh PagerContainerCollection
        // with its field defaults, ready for the handlers below to overwrite.
        return (T) new PagerContainerCollection();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Returns a new array of the given size with every slot null. The unchecked cast only
        // holds where T is PagerContainerCollection or a supertype.
        return (T[]) new PagerContainerCollection[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Map keys must be unique, because a second put with the same key would replace this
        // handler and the field would then map through the later one.
        map.put("canLoadingElse", new JacksonJsoner.FieldInfoBoolean<PagerContainerCollection>() {
            @Override
            public void read(PagerContainerCollection object, JsonParser jp, JsonNode node) throws IOException {
                object.canLoadingElse = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(PagerContainerCollection object, Parcel parcel) {
                // Only a byte equal to 1 reads as true, while 0 or any other byte, such as 2,
                // reads as false. Reading and writing therefore round-trip exactly only for bytes
                // produced by write below.
                object.canLoadingElse = parcel.readByte() == 1;
            }
            @Override
            public void write(PagerContainerCollection object, Parcel parcel) {
                // Encodes the flag in one byte, so true becomes 1 and false becomes 0. The
                // matching read takes exactly one byte, so switching this side to an int would
                // leave the read consuming a different size than was written.
                parcel.writeByte((byte) (object.canLoadingElse ? 1 : 0));
            }
            @Override
            public void clone(PagerContainerCollection to, PagerContainerCollection from) {
                to.canLoadingElse = from.canLoadingElse;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainerCollection.canLoadingElse";
            }
        });
        map.put("categoryId", new JacksonJsoner.FieldInfoInt<PagerContainerCollection>() {
            @Override
            public void read(PagerContainerCollection object, JsonParser jp, JsonNode node) throws IOException {
                object.categoryId = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PagerContainerCollection object, Parcel parcel) {
                // Reads back the single int that write stores, so any change to the write side
                // must change this line too.
                object.categoryId = parcel.readInt();
            }
            @Override
            public void write(PagerContainerCollection object, Parcel parcel) {
                parcel.writeInt(object.categoryId);
            }
            @Override
            public void clone(PagerContainerCollection to, PagerContainerCollection from) {
                // A plain assignment of the value that leaves the source object unchanged.
                to.categoryId = from.categoryId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainerCollection.categoryId";
            }
        });
        map.put("genreId", new JacksonJsoner.FieldInfoInt<PagerContainerCollection>() {
            @Override
            public void read(PagerContainerCollection object, JsonParser jp, JsonNode node) throws IOException {
                object.genreId = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PagerContainerCollection object, Parcel parcel) {
                object.genreId = parcel.readInt();
            }
            @Override
            public void write(PagerContainerCollection object, Parcel parcel) {
                parcel.writeInt(object.genreId);
            }
            @Override
            public void clone(PagerContainerCollection to, PagerContainerCollection from) {
                to.genreId = from.genreId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainerCollection.genreId";
            }
        });
        map.put("isLoading", new JacksonJsoner.FieldInfoBoolean<PagerContainerCollection>() {
            @Override
            public void read(PagerContainerCollection object, JsonParser jp, JsonNode node) throws IOException {
                object.isLoading = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(PagerContainerCollection object, Parcel parcel) {
                // Uses the same one-byte encoding as canLoadingElse: byte 1 gives true and
                // anything else gives false.
                object.isLoading = parcel.readByte() == 1;
            }
            @Override
            public void write(PagerContainerCollection object, Parcel parcel) {
                parcel.writeByte((byte) (object.isLoading ? 1 : 0));
            }
            @Override
            public void clone(PagerContainerCollection to, PagerContainerCollection from) {
                to.isLoading = from.isLoading;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainerCollection.isLoading";
            }
        });
        // lastLoadedPage and loadingPage below are independent ints, and nothing here checks that
        // one precedes or differs from the other.
        map.put("lastLoadedPage", new JacksonJsoner.FieldInfoInt<PagerContainerCollection>() {
            @Override
            public void read(PagerContainerCollection object, JsonParser jp, JsonNode node) throws IOException {
                object.lastLoadedPage = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PagerContainerCollection object, Parcel parcel) {
                object.lastLoadedPage = parcel.readInt();
            }
            @Override
            public void write(PagerContainerCollection object, Parcel parcel) {
                parcel.writeInt(object.lastLoadedPage);
            }
            @Override
            public void clone(PagerContainerCollection to, PagerContainerCollection from) {
                to.lastLoadedPage = from.lastLoadedPage;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainerCollection.lastLoadedPage";
            }
        });
        map.put("loadingPage", new JacksonJsoner.FieldInfoInt<PagerContainerCollection>() {
            @Override
            public void read(PagerContainerCollection object, JsonParser jp, JsonNode node) throws IOException {
                object.loadingPage = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PagerContainerCollection object, Parcel parcel) {
                object.loadingPage = parcel.readInt();
            }
            @Override
            public void write(PagerContainerCollection object, Parcel parcel) {
                parcel.writeInt(object.loadingPage);
            }
            @Override
            public void clone(PagerContainerCollection to, PagerContainerCollection from) {
                to.loadingPage = from.loadingPage;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainerCollection.loadingPage";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant. Nothing in this class derives it from the registered fields, so it
        // does not change by itself when a handler is added or removed.
        return 1389827939;
    }
}
