/*
 * Maps the fields of a PromoCatalogFilters object onto named handlers so that a generic
 * ObjectMap-based mapper can read them from JSON, read and write them through a Parcel, copy them
 * between instances, and build new instances and arrays. fill registers one anonymous field-info
 * object per JSON key, and each one touches exactly one field of the model directly. Integer
 * fields use FieldInfoInt handlers, text fields use FieldInfo with String and are interned after
 * reading, and the paid-type list is handled as an enum array. No state is kept between calls:
 * every handler works only on the object or objects passed to it.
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
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.models.content.PromoCatalogFilters;

/**
 *  Mapper for PromoCatalogFilters
 *
 *  - contains mapping for each field
*/

public final class PromoCatalogFiltersObjectMap extends ObjectMap<String, IFieldInfo> {

    /**
     * Returns a fixed constant for this mapping. The number is hard-coded rather than computed
     * from the registered fields, so it does not change on its own when entries are added or
     * removed in fill.
     */
    @Override
    public int getCurrentVersion() {
        return -219326311;
    }

    /**
     * The map is raw and is keyed by the JSON property name. Because Map.put replaces an earlier
     * value, each key must appear once, or a later entry would silently overwrite an earlier
     * handler. To add a field to PromoCatalogFilters, add an entry here with all five methods kept
     * consistent with each other.
     */
    @Override
    public void fill(Map map) {
        // Integer field handler. Each integer entry in this file follows this pattern of JSON
        // read, Parcel read, Parcel write, clone and qualified name, and each one touches only its
        // own field.
        map.put("age", new JacksonJsoner.FieldInfoInt<PromoCatalogFilters>() {

            @Override
            public void read(PromoCatalogFilters object, JsonParser jsonParser, JsonNode jsonNode) throws IOException {
                // The value comes from JacksonJsoner.tryParseInteger using the parser's current
                // token; the jsonNode argument is not consulted by this handler.
                object.age = JacksonJsoner.tryParseInteger(jsonParser);
            }

            @Override
            public void read(PromoCatalogFilters object, Parcel parcel) {
                // Reads with readInt, which must stay paired with writeInt in write below;
                // changing the type on one side only would misread this value and every value
                // after it in the parcel.
                object.age = parcel.readInt();
            }

            @Override
            public void write(PromoCatalogFilters object, Parcel parcel) {
                parcel.writeInt(object.age);
            }

            @Override
            public void clone(PromoCatalogFilters to, PromoCatalogFilters from) {
                // Primitive int copy, so the target gets an independent value.
                to.age = from.age;
            }

            @Override
            public String getName() {
                // The name is the model class name plus the key, which matches the field name for
                // this entry.
                return "ru.valvonex.models.content.PromoCatalogFilters.age";
            }
        });
        // Same integer pattern as age; the JSON key, the field and the name suffix are all
        // "category".
        map.put("category", new JacksonJsoner.FieldInfoInt<PromoCatalogFilters>() {

            @Override
            public void read(PromoCatalogFilters object, JsonParser jsonParser, JsonNode jsonNode) throws IOException {
                object.category = JacksonJsoner.tryParseInteger(jsonParser);
            }

            @Override
            public void read(PromoCatalogFilters object, Parcel parcel) {
                object.category = parcel.readInt();
            }

            @Override
            public void write(PromoCatalogFilters object, Parcel parcel) {
                parcel.writeInt(object.category);
            }

            @Override
            public void clone(PromoCatalogFilters to, PromoCatalogFilters from) {
                to.category = from.category;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.PromoCatalogFilters.category";
            }
        });
        // Integer handler for country, with the key and the field named the same.
        map.put("country", new JacksonJsoner.FieldInfoInt<PromoCatalogFilters>() {

            @Override
            public void read(PromoCatalogFilters object, JsonParser jsonParser, JsonNode jsonNode) throws IOException {
                object.country = JacksonJsoner.tryParseInteger(jsonParser);
            }

            @Override
            public void read(PromoCatalogFilters object, Parcel parcel) {
                object.country = parcel.readInt();
            }

            @Override
            public void write(PromoCatalogFilters object, Parcel parcel) {
                parcel.writeInt(object.country);
            }

            @Override
            public void clone(PromoCatalogFilters to, PromoCatalogFilters from) {
                to.country = from.country;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.PromoCatalogFilters.country";
            }
        });
        // String field handler. Unlike the integer entries, every text entry interns non-null
        // values on both read paths, JSON and Parcel.
        map.put("description", new JacksonJsoner.FieldInfo<PromoCatalogFilters, String>() {

            @Override
            public void read(PromoCatalogFilters object, JsonParser jsonParser, JsonNode jsonNode) throws IOException {
                // Jackson's getValueAsString can return null, for example for a JSON null token,
                // which is why the intern call below is guarded.
                object.description = jsonParser.getValueAsString();
                if (object.description != null) {
                    // String.intern returns the pooled canonical instance, so equal descriptions
                    // parsed many times end up sharing one String object; calling it on null would
                    // throw a NullPointerException.
                    object.description = object.description.intern();
                }
            }

            @Override
            public void read(PromoCatalogFilters object, Parcel parcel) {
                // The Parcel path applies the same null guard and interning as the JSON path, so
                // objects restored from a parcel hold the same canonical strings as freshly parsed
                // ones.
                object.description = parcel.readString();
                if (object.description != null) {
                    object.description = object.description.intern();
                }
            }

            @Override
            public void write(PromoCatalogFilters object, Parcel parcel) {
                // The string is written as it is; interning only matters when reading.
                parcel.writeString(object.description);
            }

            @Override
            public void clone(PromoCatalogFilters to, PromoCatalogFilters from) {
                // Copies the reference. This is safe to share because String is immutable, so no
                // separate copy is needed.
                to.description = from.description;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.PromoCatalogFilters.description";
            }
        });
        // Text handler for full_title, the same as description: the value is read, interned if
        // non-null, written as a string and copied by reference.
        map.put("full_title", new JacksonJsoner.FieldInfo<PromoCatalogFilters, String>() {

            @Override
            public void read(PromoCatalogFilters object, JsonParser jsonParser, JsonNode jsonNode) throws IOException {
                object.full_title = jsonParser.getValueAsString();
                if (object.full_title != null) {
                    object.full_title = object.full_title.intern();
                }
            }

            @Override
            public void read(PromoCatalogFilters object, Parcel parcel) {
                object.full_title = parcel.readString();
                if (object.full_title != null) {
                    object.full_title = object.full_title.intern();
                }
            }

            @Override
            public void write(PromoCatalogFilters object, Parcel parcel) {
                parcel.writeString(object.full_title);
            }

            @Override
            public void clone(PromoCatalogFilters to, PromoCatalogFilters from) {
                to.full_title = from.full_title;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.PromoCatalogFilters.full_title";
            }
        });
        // Integer handler for gender, which is stored as a plain int and not as an enum.
        map.put("gender", new JacksonJsoner.FieldInfoInt<PromoCatalogFilters>() {

            @Override
            public void read(PromoCatalogFilters object, JsonParser jsonParser, JsonNode jsonNode) throws IOException {
                object.gender = JacksonJsoner.tryParseInteger(jsonParser);
            }

            @Override
            public void read(PromoCatalogFilters object, Parcel parcel) {
                object.gender = parcel.readInt();
            }

            @Override
            public void write(PromoCatalogFilters object, Parcel parcel) {
                parcel.writeInt(object.gender);
            }

            @Override
            public void clone(PromoCatalogFilters to, PromoCatalogFilters from) {
                to.gender = from.gender;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.PromoCatalogFilters.gender";
            }
        });
        // Integer handler for genre; meta_genre further down is a separate int field with its own
        // key.
        map.put("genre", new JacksonJsoner.FieldInfoInt<PromoCatalogFilters>() {

            @Override
            public void read(PromoCatalogFilters object, JsonParser jsonParser, JsonNode jsonNode) throws IOException {
                object.genre = JacksonJsoner.tryParseInteger(jsonParser);
            }

            @Override
            public void read(PromoCatalogFilters object, Parcel parcel) {
                object.genre = parcel.readInt();
            }

            @Override
            public void write(PromoCatalogFilters object, Parcel parcel) {
                parcel.writeInt(object.genre);
            }

            @Override
            public void clone(PromoCatalogFilters to, PromoCatalogFilters from) {
                to.genre = from.genre;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.PromoCatalogFilters.genre";
            }
        });
        // hd_available is an int rather than a boolean here, so the JSON value goes through
        // tryParseInteger and the parcel carries it with readInt and writeInt.
        map.put("hd_available", new JacksonJsoner.FieldInfoInt<PromoCatalogFilters>() {

            @Override
            public void read(PromoCatalogFilters object, JsonParser jsonParser, JsonNode jsonNode) throws IOException {
                object.hd_available = JacksonJsoner.tryParseInteger(jsonParser);
            }

            @Override
            public void read(PromoCatalogFilters object, Parcel parcel) {
                object.hd_available = parcel.readInt();
            }

            @Override
            public void write(PromoCatalogFilters object, Parcel parcel) {
                parcel.writeInt(object.hd_available);
            }

            @Override
            public void clone(PromoCatalogFilters to, PromoCatalogFilters from) {
                to.hd_available = from.hd_available;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.PromoCatalogFilters.hd_available";
            }
        });
        // Integer handler for id, following the same read, write and clone pattern as the other
        // int fields.
        map.put("id", new JacksonJsoner.FieldInfoInt<PromoCatalogFilters>() {

            @Override
            public void read(PromoCatalogFilters object, JsonParser jsonParser, JsonNode jsonNode) throws IOException {
                object.id = JacksonJsoner.tryParseInteger(jsonParser);
            }

            @Override
            public void read(PromoCatalogFilters object, Parcel parcel) {
                object.id = parcel.readInt();
            }

            @Override
            public void write(PromoCatalogFilters object, Parcel parcel) {
                parcel.writeInt(object.id);
            }

            @Override
            public void clone(PromoCatalogFilters to, PromoCatalogFilters from) {
                to.id = from.id;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.PromoCatalogFilters.id";
            }
        });
        // Integer handler for meta_genre.
        map.put("meta_genre", new JacksonJsoner.FieldInfoInt<PromoCatalogFilters>() {

            @Override
            public void read(PromoCatalogFilters object, JsonParser jsonParser, JsonNode jsonNode) throws IOException {
                object.meta_genre = JacksonJsoner.tryParseInteger(jsonParser);
            }

            @Override
            public void read(PromoCatalogFilters object, Parcel parcel) {
                object.meta_genre = parcel.readInt();
            }

            @Override
            public void write(PromoCatalogFilters object, Parcel parcel) {
                parcel.writeInt(object.meta_genre);
            }

            @Override
            public void clone(PromoCatalogFilters to, PromoCatalogFilters from) {
                to.meta_genre = from.meta_genre;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.PromoCatalogFilters.meta_genre";
            }
        });
        // The JSON key and the name suffix are singular "paid_type", but the model field is
        // paid_types. Renaming the key would change which JSON property is matched, even though
        // the field name stays the same.
        map.put("paid_type", new JacksonJsoner.FieldInfo<PromoCatalogFilters, ContentPaidType[]>() {

            @Override
            public void read(PromoCatalogFilters object, JsonParser jsonParser, JsonNode jsonNode) throws IOException {
                // Passing ContentPaidType.class tells readEnumArray which enum type to build the
                // array from.
                object.paid_types = JacksonJsoner.readEnumArray(jsonParser, ContentPaidType.class);
            }

            @Override
            public void read(PromoCatalogFilters object, Parcel parcel) {
                // Serializer.readEnumArray must stay paired with Serializer.writeEnumArray in
                // write, using the same enum class, so the parcel form round-trips.
                object.paid_types = Serializer.readEnumArray(parcel, ContentPaidType.class);
            }

            @Override
            public void write(PromoCatalogFilters object, Parcel parcel) {
                // The enum class is passed on writing as well, matching the read side above.
                Serializer.writeEnumArray(parcel, object.paid_types, ContentPaidType.class);
            }

            @Override
            public void clone(PromoCatalogFilters to, PromoCatalogFilters from) {
                // Unlike the scalar fields, the array goes through Copier.cloneArray instead of a
                // plain reference assignment from the source object.
                to.paid_types = Copier.cloneArray(from.paid_types, ContentPaidType.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.PromoCatalogFilters.paid_type";
            }
        });
        // Text handler for sort, interned like the other strings. Repeated values such as the same
        // sort key then share one instance across many filter objects.
        map.put("sort", new JacksonJsoner.FieldInfo<PromoCatalogFilters, String>() {

            @Override
            public void read(PromoCatalogFilters object, JsonParser jsonParser, JsonNode jsonNode) throws IOException {
                // The same null-guarded read and intern steps as description, applied to sort.
                object.sort = jsonParser.getValueAsString();
                if (object.sort != null) {
                    object.sort = object.sort.intern();
                }
            }

            @Override
            public void read(PromoCatalogFilters object, Parcel parcel) {
                object.sort = parcel.readString();
                if (object.sort != null) {
                    object.sort = object.sort.intern();
                }
            }

            @Override
            public void write(PromoCatalogFilters object, Parcel parcel) {
                parcel.writeString(object.sort);
            }

            @Override
            public void clone(PromoCatalogFilters to, PromoCatalogFilters from) {
                to.sort = from.sort;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.PromoCatalogFilters.sort";
            }
        });
        // Text handler for title, kept separate from full_title; both are read, interned and
        // copied independently.
        map.put("title", new JacksonJsoner.FieldInfo<PromoCatalogFilters, String>() {

            @Override
            public void read(PromoCatalogFilters object, JsonParser jsonParser, JsonNode jsonNode) throws IOException {
                object.title = jsonParser.getValueAsString();
                if (object.title != null) {
                    object.title = object.title.intern();
                }
            }

            @Override
            public void read(PromoCatalogFilters object, Parcel parcel) {
                // Parcel read for title; the null check keeps a missing string as null instead of
                // failing on intern.
                object.title = parcel.readString();
                if (object.title != null) {
                    object.title = object.title.intern();
                }
            }

            @Override
            public void write(PromoCatalogFilters object, Parcel parcel) {
                parcel.writeString(object.title);
            }

            @Override
            public void clone(PromoCatalogFilters to, PromoCatalogFilters from) {
                to.title = from.title;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.PromoCatalogFilters.title";
            }
        });
        // Integer handler for year_from. It is stored independently of year_to, and no check here
        // relates the two values.
        map.put("year_from", new JacksonJsoner.FieldInfoInt<PromoCatalogFilters>() {

            @Override
            public void read(PromoCatalogFilters object, JsonParser jsonParser, JsonNode jsonNode) throws IOException {
                object.year_from = JacksonJsoner.tryParseInteger(jsonParser);
            }

            @Override
            public void read(PromoCatalogFilters object, Parcel parcel) {
                object.year_from = parcel.readInt();
            }

            @Override
            public void write(PromoCatalogFilters object, Parcel parcel) {
                parcel.writeInt(object.year_from);
            }

            @Override
            public void clone(PromoCatalogFilters to, PromoCatalogFilters from) {
                to.year_from = from.year_from;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.PromoCatalogFilters.year_from";
            }
        });
        // Integer handler for year_to, the last registered entry.
        map.put("year_to", new JacksonJsoner.FieldInfoInt<PromoCatalogFilters>() {

            @Override
            public void read(PromoCatalogFilters object, JsonParser jsonParser, JsonNode jsonNode) throws IOException {
                object.year_to = JacksonJsoner.tryParseInteger(jsonParser);
            }

            @Override
            public void read(PromoCatalogFilters object, Parcel parcel) {
                // readInt mirrors writeInt in write, as for every integer field in this map.
                object.year_to = parcel.readInt();
            }

            @Override
            public void write(PromoCatalogFilters object, Parcel parcel) {
                parcel.writeInt(object.year_to);
            }

            @Override
            public void clone(PromoCatalogFilters to, PromoCatalogFilters from) {
                to.year_to = from.year_to;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.PromoCatalogFilters.year_to";
            }
        });
    }

    /**
     * Builds a PromoCatalogFilters array of the requested length, with every element initially
     * null. A negative size throws NegativeArraySizeException. The cast is unchecked, so a caller
     * that expects a T unrelated to PromoCatalogFilters gets a ClassCastException where the result
     * is used.
     */
    @Override
    public <T> T[] createArray(int size) {
        return (T[])new PromoCatalogFilters[size];
    }

    /**
     * Returns a new PromoCatalogFilters with its fields at their default values whatever class
     * argument is passed; the fill handlers are what populate it afterwards.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T)new PromoCatalogFilters();
    }
}
