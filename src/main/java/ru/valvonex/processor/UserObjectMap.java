/*
 * Builds and fills User objects for the mapping layer: create and createArray supply instances,
 * and fill registers one handler per JSON key. Each handler moves a single field between JSON, a
 * Parcel and another User, and always writes into an object the caller has already created.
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
import ru.valvonex.models.user.User;

public final class UserObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * The clazz argument is never consulted, so the result is always a new User. The cast to T is
     * unchecked, so a type mismatch fails only where the caller assigns the result.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new User();
    }

    /**
     * The array holds size null slots, and a negative size throws NegativeArraySizeException.
     */
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new User[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // The map key is the JSON name "id", while getName reports the fully qualified field path,
        // so the two strings differ.
        map.put("id", new JacksonJsoner.FieldInfoInt<User>() {
            @Override
            public void read(User object, JsonParser jp, JsonNode node) throws IOException {
                object.id = JacksonJsoner.tryParseInteger(jp);
            }
            // Pairs with writeInt in write below, so the two must change together for a Parcel
            // round trip to read back what was written.
            @Override
            public void read(User object, Parcel parcel) {
                object.id = parcel.readInt();
            }
            @Override
            public void write(User object, Parcel parcel) {
                parcel.writeInt(object.id);
            }
            @Override
            public void clone(User to, User from) {
                to.id = from.id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.user.User.id";
            }
        });
        map.put("session", new JacksonJsoner.FieldInfo<User, String>() {
            @Override
            public void read(User object, JsonParser jp, JsonNode node) throws IOException {
                object.session = jp.getValueAsString();
                // The null check keeps an absent session null instead of calling intern on it,
                // which would throw. Interning makes equal session strings share one pooled
                // instance.
                if (object.session != null) {
                    object.session = object.session.intern();
                }
            }
            @Override
            public void read(User object, Parcel parcel) {
                object.session = parcel.readString();
                if (object.session != null) {
                    object.session = object.session.intern();
                }
            }
            @Override
            public void write(User object, Parcel parcel) {
                parcel.writeString(object.session);
            }
            // Copies the reference only, which is enough because strings are immutable.
            @Override
            public void clone(User to, User from) {
                to.session = from.session;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.user.User.session";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 1039933611;
    }
}
