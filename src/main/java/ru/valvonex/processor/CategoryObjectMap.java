/*
 * Connects Category to the mapping layer. fill registers four handlers: a Genre array, two
 * interned strings (hru and title) and an int id. The array field is the one that leaves this
 * class. JSON reading goes through JacksonJsoner.readArray, parcel traffic goes through
 * Serializer.readArray/writeArray, and copying goes through Copier.cloneArray, each given
 * Genre.class. Plain fields are handled inline.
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
import ru.valvonex.models.content.Category;
import ru.valvonex.models.content.Genre;

public final class CategoryObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new Category();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new Category[size];
    }

    /**
     * Adds four entries. Existing entries under the same keys are overwritten, and other keys in
     * the map are kept.
     */
    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Unlike the scalar handlers, every operation here is delegated to a helper and passed
        // Genre.class, so the element type is set by that argument, not inferred.
        map.put("genres", new JacksonJsoner.FieldInfo<Category, Genre[]>() {
            @Override
            public void read(Category object, JsonParser jp, JsonNode node) throws IOException {
                // readArray's result is turned into a Genre[] sized exactly to its contents. If it
                // holds three genres, the field gets a length-3 array. If it holds none, the field
                // gets a zero-length array, not null.
                object.genres = JacksonJsoner.readArray(jp, node, Genre.class).toArray(new Genre[0]);
            }
            @Override
            public void read(Category object, Parcel parcel) {
                // Reads the array through Serializer using the same Genre.class as write below.
                // The two calls must stay symmetric for a written array to read back.
                object.genres = Serializer.readArray(parcel, Genre.class);
            }
            @Override
            public void write(Category object, Parcel parcel) {
                Serializer.writeArray(parcel, object.genres, Genre.class);
            }
            @Override
            public void clone(Category to, Category from) {
                // Copies through Copier.cloneArray instead of assigning from.genres, so the target
                // does not simply receive the source's array reference.
                to.genres = Copier.cloneArray(from.genres, Genre.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.Category.genres";
            }
        });
        // hru is a string field treated like title: interned after reading from JSON or a parcel,
        // copied by reference on clone.
        map.put("hru", new JacksonJsoner.FieldInfo<Category, String>() {
            @Override
            public void read(Category object, JsonParser jp, JsonNode node) throws IOException {
                object.hru = jp.getValueAsString();
                if (object.hru != null) {
                    object.hru = object.hru.intern();
                }
            }
            @Override
            public void read(Category object, Parcel parcel) {
                object.hru = parcel.readString();
                if (object.hru != null) {
                    object.hru = object.hru.intern();
                }
            }
            @Override
            public void write(Category object, Parcel parcel) {
                parcel.writeString(object.hru);
            }
            @Override
            public void clone(Category to, Category from) {
                to.hru = from.hru;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.Category.hru";
            }
        });
        // id is an int. JSON goes through tryParseInteger, the parcel through writeInt/readInt,
        // and clone copies the value.
        map.put("id", new JacksonJsoner.FieldInfoInt<Category>() {
            @Override
            public void read(Category object, JsonParser jp, JsonNode node) throws IOException {
                object.id = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(Category object, Parcel parcel) {
                object.id = parcel.readInt();
            }
            @Override
            public void write(Category object, Parcel parcel) {
                parcel.writeInt(object.id);
            }
            @Override
            public void clone(Category to, Category from) {
                to.id = from.id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.Category.id";
            }
        });
        map.put("title", new JacksonJsoner.FieldInfo<Category, String>() {
            @Override
            public void read(Category object, JsonParser jp, JsonNode node) throws IOException {
                // Interning here means categories read with the same title share one String
                // instance. A JSON null stays null.
                object.title = jp.getValueAsString();
                if (object.title != null) {
                    object.title = object.title.intern();
                }
            }
            @Override
            public void read(Category object, Parcel parcel) {
                object.title = parcel.readString();
                if (object.title != null) {
                    object.title = object.title.intern();
                }
            }
            @Override
            public void write(Category object, Parcel parcel) {
                parcel.writeString(object.title);
            }
            @Override
            public void clone(Category to, Category from) {
                to.title = from.title;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.Category.title";
            }
        });
    }

    /**
     * Fixed constant. It is independent of the four handlers registered in fill.
     */
    @Override
    public int getCurrentVersion() {
        return -551512765;
    }
}
