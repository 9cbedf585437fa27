/*
 * Builds Person instances and registers one handler per field, keyed by JSON property name, for
 * JSON reading, Parcel writing and reading, and copying. Besides interned strings and an int id,
 * there is a boolean stored as a single byte, a nested Portrait handled by class through
 * JacksonJsoner, Serializer and Copier, and a String array. JSON gives that array as a list, which
 * is converted to an array. create and createArray supply the instances that the handlers fill.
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
import ru.valvonex.models.content.Person;
import ru.valvonex.models.content.Portrait;

public final class PersonObjectMap extends ObjectMap<String, IFieldInfo> {

    /**
     * Ignores cl and always builds a Person; the unchecked cast succeeds only when the caller's T
     * accepts a Person, otherwise a ClassCastException surfaces at the call site.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T create(Class<T> cl) {
        return (T)new Person();
    }

    /**
     * Allocates a Person array of the given size with all slots null; negative sizes throw
     * NegativeArraySizeException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new Person[size];
    }
    /**
     * A fixed literal; it is not computed from the seven handlers and stays the same when they
     * change.
     */
    @Override
    public int getCurrentVersion() {
        return -624751322;
    }
    /**
     * Registers seven handlers; reusing a key would make put replace the earlier handler, leaving
     * only the last one for that name.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void fill(Map _Map) {
        _Map.put("bio", new JacksonJsoner.FieldInfo<Person, String>(){

            @Override
            public void read(Person object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString yields null for a JSON null, so the guard stops intern from
                // throwing NullPointerException; interning lets equal bios share one String.
                object.bio = jp.getValueAsString();
                if (object.bio != null) object.bio = object.bio.intern();
            }

            @Override
            public void read(Person object, Parcel in) {
                object.bio = in.readString();
                if (object.bio != null) object.bio = object.bio.intern();
            }

            @Override
            public void write(Person object, Parcel out) {
                out.writeString(object.bio);
            }

            @Override
            public void clone(Person to, Person from) {
                to.bio = from.bio;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.Person.bio";
            }
        });
        _Map.put("eng_title", new JacksonJsoner.FieldInfo<Person, String>(){

            @Override
            public void read(Person object, JsonParser jp, JsonNode node) throws IOException {
                object.eng_title = jp.getValueAsString();
                if (object.eng_title != null) object.eng_title = object.eng_title.intern();
            }

            @Override
            public void read(Person object, Parcel in) {
                object.eng_title = in.readString();
                if (object.eng_title != null) object.eng_title = object.eng_title.intern();
            }

            @Override
            public void write(Person object, Parcel out) {
                out.writeString(object.eng_title);
            }

            @Override
            public void clone(Person to, Person from) {
                to.eng_title = from.eng_title;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.Person.eng_title";
            }
        });
        // id is an int, so JSON goes through tryParseInteger and the Parcel holds it as one int
        // that readInt restores exactly.
        _Map.put("id", new JacksonJsoner.FieldInfoInt<Person>(){

            @Override
            public void read(Person object, JsonParser jp, JsonNode node) throws IOException {
                object.id = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(Person object, Parcel in) {
                object.id = in.readInt();
            }

            @Override
            public void write(Person object, Parcel out) {
                out.writeInt(object.id);
            }

            @Override
            public void clone(Person to, Person from) {
                to.id = from.id;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.Person.id";
            }
        });
        _Map.put("isOpenFromUrlScheme", new JacksonJsoner.FieldInfoBoolean<Person>(){

            @Override
            public void read(Person object, JsonParser jp, JsonNode node) throws IOException {
                // JSON text becomes a boolean through JacksonJsoner.tryParseBoolean; what it gives
                // for a non-boolean token is decided there.
                object.isOpenFromUrlScheme = JacksonJsoner.tryParseBoolean(jp);
            }

            @Override
            public void read(Person object, Parcel in) {
                // Only byte 1 reads as true; any other byte, such as 0 or 2, gives false, which
                // agrees with write emitting only 1 or 0.
                object.isOpenFromUrlScheme = in.readByte()==1;
            }

            @Override
            public void write(Person object, Parcel out) {
                // Encodes true as 1 and false as 0, one byte, which is the exact width readByte
                // consumes on the way back.
                out.writeByte((byte)(object.isOpenFromUrlScheme?1:0));
            }

            @Override
            public void clone(Person to, Person from) {
                to.isOpenFromUrlScheme = from.isOpenFromUrlScheme;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.Person.isOpenFromUrlScheme";
            }
        });
        _Map.put("name", new JacksonJsoner.FieldInfo<Person, String>(){

            @Override
            public void read(Person object, JsonParser jp, JsonNode node) throws IOException {
                object.name = jp.getValueAsString();
                if (object.name != null) object.name = object.name.intern();
            }

            @Override
            public void read(Person object, Parcel in) {
                object.name = in.readString();
                if (object.name != null) object.name = object.name.intern();
            }

            @Override
            public void write(Person object, Parcel out) {
                out.writeString(object.name);
            }

            @Override
            public void clone(Person to, Person from) {
                to.name = from.name;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.Person.name";
            }
        });
        _Map.put("portrait", new JacksonJsoner.FieldInfo<Person, Portrait>(){

            @Override
            public void read(Person object, JsonParser jp, JsonNode node) throws IOException {
                // Portrait is a nested object, so parsing gets both parser and node together with
                // the class; the Parcel and copy paths use the same Portrait.class token.
                object.portrait = JacksonJsoner.readObject(jp, node, Portrait.class);
            }

            @Override
            public void read(Person object, Parcel in) {
                object.portrait = Serializer.read(in, Portrait.class);
            }

            @Override
            public void write(Person object, Parcel out) {
                Serializer.write(out, object.portrait, Portrait.class);
            }

            @Override
            public void clone(Person to, Person from) {
                to.portrait = Copier.cloneObject(from.portrait, Portrait.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.Person.portrait";
            }
        });
        _Map.put("videos", new JacksonJsoner.FieldInfo<Person, String[]>(){

            @Override
            public void read(Person object, JsonParser jp, JsonNode node) throws IOException {
                // toArray with an empty String array allocates a new array of the list's size, so
                // three JSON strings give a length-3 String array.
                object.videos = JacksonJsoner.readArray(jp, node, String.class).toArray(new String[0]);
            }

            @Override
            public void read(Person object, Parcel in) {
                // readStringArray must mirror writeStringArray below, since the Parcel holds
                // whatever layout that writer produced.
                object.videos = Serializer.readStringArray(in);
            }

            @Override
            public void write(Person object, Parcel out) {
                Serializer.writeStringArray(out, object.videos);
            }

            @Override
            public void clone(Person to, Person from) {
                // Arrays are mutable, unlike the strings elsewhere, so the array is passed to
                // Copier.cloneArray instead of having its reference shared between the two
                // Persons.
                to.videos = Copier.cloneArray(from.videos, String.class);
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.content.Person.videos";
            }
        });
    }
}
