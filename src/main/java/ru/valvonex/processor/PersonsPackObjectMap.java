/*
 * Builds, fills and copies PersonsPack objects by registering one handler per field: an int id and
 * an array of Person. fill puts these handlers into a map the caller supplies, keyed by JSON field
 * name, so a caller can look up the handler for each key it meets and call the matching read,
 * write or clone. create and createArray supply the instances and arrays those handlers work on.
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
import ru.valvonex.models.content.PersonsPack;

public final class PersonsPackObjectMap extends ObjectMap<String, IFieldInfo> {

    /**
     * The clazz argument is ignored and a new PersonsPack is always returned, so the unchecked
     * cast only holds when T is PersonsPack or a supertype of it.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new PersonsPack();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[])new PersonsPack[size];
    }

    /**
     * Each put replaces any handler already stored under the same key, and the raw Map accepts any
     * key and value types.
     */
    @Override
    public void fill(Map map) {
        map.put("id", new JacksonJsoner.FieldInfoInt<PersonsPack>() {
            @Override
            public void read(PersonsPack object, JsonParser parser, JsonNode node) throws IOException {
                object.id = JacksonJsoner.tryParseInteger(parser);
            }
            @Override
            public void read(PersonsPack object, Parcel parcel) { object.id = parcel.readInt(); }
            @Override
            public void write(PersonsPack object, Parcel parcel) { parcel.writeInt(object.id); }
            @Override
            public void clone(PersonsPack to, PersonsPack from) { to.id = from.id; }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.PersonsPack.id";
            }
        });
        map.put("persons", new JacksonJsoner.FieldInfo<PersonsPack,Person[]>() {
            @Override
            public void read(PersonsPack object, JsonParser parser, JsonNode node) throws IOException {
                // The zero-length Person[] makes toArray return an array typed Person[] and sized
                // to the result, so it can be assigned to the field.
                object.persons = JacksonJsoner.readArray(parser, node, Person.class).toArray(new Person[0]);
            }
            @Override
            public void read(PersonsPack object, Parcel parcel) {
                object.persons = Serializer.readArray(parcel, Person.class);
            }
            @Override
            public void write(PersonsPack object, Parcel parcel) {
                Serializer.writeArray(parcel, object.persons, Person.class);
            }
            @Override
            public void clone(PersonsPack to, PersonsPack from) {
                to.persons = Copier.cloneArray(from.persons, Person.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.content.PersonsPack.persons";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 2134541794;
    }
}
