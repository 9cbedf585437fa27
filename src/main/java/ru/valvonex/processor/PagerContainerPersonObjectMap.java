/*
 * Binds a PagerContainerPerson, which holds paging state plus two arrays of Person, to JSON keys,
 * to a binary Parcel and to copies between instances. fill registers one handler per key. Scalar
 * handlers move an int or a one-byte flag, while the actors and directors handlers pass whole
 * arrays to JacksonJsoner, Serializer and Copier with Person.class as the element type. Each
 * handler's Parcel read has to consume what its write produced, and getName returns the key
 * prefixed by the model class.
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
import ru.valvonex.models.PagerContainerPerson;
import ru.valvonex.models.content.Person;

/**
 * Declares no fields of its own, so its methods depend only on their arguments.
 */
public final class PagerContainerPersonObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // The class argument plays no part. Each call makes a fresh PagerContainerPerson and casts
        // it unchecked to T.
        return (T) new PagerContainerPerson();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Returns an array of the requested length with null slots. A negative size throws
        // NegativeArraySizeException, as for any Java array.
        return (T[]) new PagerContainerPerson[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // actors is an object array, so it uses the generic FieldInfo with Person[] as the value
        // type rather than an int or boolean variant.
        map.put("actors", new JacksonJsoner.FieldInfo<PagerContainerPerson, Person[]>() {
            @Override
            public void read(PagerContainerPerson object, JsonParser jp, JsonNode node) throws IOException {
                // readArray gives a collection of Person that toArray turns into a Person[] of
                // matching length. The empty seed array only fixes the element type.
                object.actors = JacksonJsoner.readArray(jp, node, Person.class).toArray(new Person[0]);
            }
            @Override
            public void read(PagerContainerPerson object, Parcel parcel) {
                // The element class passed here must match the one passed to writeArray below,
                // because Serializer reads the array back as Person.
                object.actors = Serializer.readArray(parcel, Person.class);
            }
            @Override
            public void write(PagerContainerPerson object, Parcel parcel) {
                Serializer.writeArray(parcel, object.actors, Person.class);
            }
            @Override
            public void clone(PagerContainerPerson to, PagerContainerPerson from) {
                // The array goes through Copier.cloneArray rather than plain assignment, unlike
                // the int and boolean fields.
                to.actors = Copier.cloneArray(from.actors, Person.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainerPerson.actors";
            }
        });
        map.put("canLoadingElse", new JacksonJsoner.FieldInfoBoolean<PagerContainerPerson>() {
            @Override
            public void read(PagerContainerPerson object, JsonParser jp, JsonNode node) throws IOException {
                object.canLoadingElse = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(PagerContainerPerson object, Parcel parcel) {
                // The flag comes back true only for a stored byte of 1, and 0 or any other byte
                // gives false.
                object.canLoadingElse = parcel.readByte() == 1;
            }
            @Override
            public void write(PagerContainerPerson object, Parcel parcel) {
                // Stores true as 1 and false as 0 in one byte, matching the single readByte above.
                parcel.writeByte((byte) (object.canLoadingElse ? 1 : 0));
            }
            @Override
            public void clone(PagerContainerPerson to, PagerContainerPerson from) {
                to.canLoadingElse = from.canLoadingElse;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainerPerson.canLoadingElse";
            }
        });
        // categoryId and genreId below are plain ints, read and written the same way, with only
        // the key and field differing.
        map.put("categoryId", new JacksonJsoner.FieldInfoInt<PagerContainerPerson>() {
            @Override
            public void read(PagerContainerPerson object, JsonParser jp, JsonNode node) throws IOException {
                // tryParseInteger parses the value from the parser, and the node argument goes
                // unused for int fields.
                object.categoryId = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PagerContainerPerson object, Parcel parcel) {
                // Reads the single int that write stores for this field, so changing either side
                // alone would break the round trip.
                object.categoryId = parcel.readInt();
            }
            @Override
            public void write(PagerContainerPerson object, Parcel parcel) {
                parcel.writeInt(object.categoryId);
            }
            @Override
            public void clone(PagerContainerPerson to, PagerContainerPerson from) {
                to.categoryId = from.categoryId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainerPerson.categoryId";
            }
        });
        // directors follows exactly the pattern of actors with its own key and field, and the two
        // arrays are handled independently.
        map.put("directors", new JacksonJsoner.FieldInfo<PagerContainerPerson, Person[]>() {
            @Override
            public void read(PagerContainerPerson object, JsonParser jp, JsonNode node) throws IOException {
                // Uses the same conversion as actors: the collection from readArray is copied into
                // a new Person[].
                object.directors = JacksonJsoner.readArray(jp, node, Person.class).toArray(new Person[0]);
            }
            @Override
            public void read(PagerContainerPerson object, Parcel parcel) {
                object.directors = Serializer.readArray(parcel, Person.class);
            }
            @Override
            public void write(PagerContainerPerson object, Parcel parcel) {
                Serializer.writeArray(parcel, object.directors, Person.class);
            }
            @Override
            public void clone(PagerContainerPerson to, PagerContainerPerson from) {
                to.directors = Copier.cloneArray(from.directors, Person.class);
            }
            @Override
            public String getName() {
                // The returned name joins the model's qualified class name and the key, here
                // directors.
                return "ru.valvonex.models.PagerContainerPerson.directors";
            }
        });
        map.put("genreId", new JacksonJsoner.FieldInfoInt<PagerContainerPerson>() {
            @Override
            public void read(PagerContainerPerson object, JsonParser jp, JsonNode node) throws IOException {
                object.genreId = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PagerContainerPerson object, Parcel parcel) {
                object.genreId = parcel.readInt();
            }
            @Override
            public void write(PagerContainerPerson object, Parcel parcel) {
                parcel.writeInt(object.genreId);
            }
            @Override
            public void clone(PagerContainerPerson to, PagerContainerPerson from) {
                to.genreId = from.genreId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainerPerson.genreId";
            }
        });
        map.put("isLoading", new JacksonJsoner.FieldInfoBoolean<PagerContainerPerson>() {
            @Override
            public void read(PagerContainerPerson object, JsonParser jp, JsonNode node) throws IOException {
                object.isLoading = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(PagerContainerPerson object, Parcel parcel) {
                // Follows the same one-byte rule as canLoadingElse, so the value is true only for
                // byte 1.
                object.isLoading = parcel.readByte() == 1;
            }
            @Override
            public void write(PagerContainerPerson object, Parcel parcel) {
                parcel.writeByte((byte) (object.isLoading ? 1 : 0));
            }
            @Override
            public void clone(PagerContainerPerson to, PagerContainerPerson from) {
                to.isLoading = from.isLoading;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainerPerson.isLoading";
            }
        });
        // lastLoadedPage and loadingPage are separate ints, and nothing here keeps them consistent
        // with each other or with canLoadingElse.
        map.put("lastLoadedPage", new JacksonJsoner.FieldInfoInt<PagerContainerPerson>() {
            @Override
            public void read(PagerContainerPerson object, JsonParser jp, JsonNode node) throws IOException {
                object.lastLoadedPage = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PagerContainerPerson object, Parcel parcel) {
                object.lastLoadedPage = parcel.readInt();
            }
            @Override
            public void write(PagerContainerPerson object, Parcel parcel) {
                parcel.writeInt(object.lastLoadedPage);
            }
            @Override
            public void clone(PagerContainerPerson to, PagerContainerPerson from) {
                to.lastLoadedPage = from.lastLoadedPage;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainerPerson.lastLoadedPage";
            }
        });
        // loadingPage is the last handler fill registers. Adding a field means adding one more put
        // that implements all five methods.
        map.put("loadingPage", new JacksonJsoner.FieldInfoInt<PagerContainerPerson>() {
            @Override
            public void read(PagerContainerPerson object, JsonParser jp, JsonNode node) throws IOException {
                object.loadingPage = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PagerContainerPerson object, Parcel parcel) {
                object.loadingPage = parcel.readInt();
            }
            @Override
            public void write(PagerContainerPerson object, Parcel parcel) {
                parcel.writeInt(object.loadingPage);
            }
            @Override
            public void clone(PagerContainerPerson to, PagerContainerPerson from) {
                to.loadingPage = from.loadingPage;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.PagerContainerPerson.loadingPage";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant that nothing in this class computes from the registered handlers.
        return -42282005;
    }
}
