/*
 * Builds and fills UserValidateInfo objects for the mapping layer through two string fields,
 * action and what, each registered under its JSON key in fill. Every handler covers JSON reading,
 * Parcel reading and writing, copying and naming for one field. It always writes into an object
 * the caller supplies.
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
import ru.valvonex.models.user.UserValidateInfo;

public final class UserValidateInfoObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * Ignores clazz and always returns a new UserValidateInfo. The unchecked cast leaves any type
     * mismatch to the caller's assignment.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new UserValidateInfo();
    }

    /**
     * Elements start null, and a size of 0 yields an empty array.
     */
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new UserValidateInfo[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Handler for action. Both read paths leave null as null and intern any other value, so
        // the JSON and Parcel routes give the same kind of result.
        map.put("action", new JacksonJsoner.FieldInfo<UserValidateInfo, String>() {
            @Override
            public void read(UserValidateInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.action = jp.getValueAsString();
                if (object.action != null) {
                    object.action = object.action.intern();
                }
            }
            @Override
            public void read(UserValidateInfo object, Parcel parcel) {
                object.action = parcel.readString();
                if (object.action != null) {
                    object.action = object.action.intern();
                }
            }
            // Paired with readString in the Parcel read above, and a null action is handed to
            // writeString unchanged.
            @Override
            public void write(UserValidateInfo object, Parcel parcel) {
                parcel.writeString(object.action);
            }
            // Copies the reference only, which is enough since strings are immutable.
            @Override
            public void clone(UserValidateInfo to, UserValidateInfo from) {
                to.action = from.action;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.user.UserValidateInfo.action";
            }
        });
        // The handler for what follows the same pattern. Its key and field name match, while
        // getName reports the fully qualified path.
        map.put("what", new JacksonJsoner.FieldInfo<UserValidateInfo, String>() {
            @Override
            public void read(UserValidateInfo object, JsonParser jp, JsonNode node) throws IOException {
                object.what = jp.getValueAsString();
                if (object.what != null) {
                    object.what = object.what.intern();
                }
            }
            @Override
            public void read(UserValidateInfo object, Parcel parcel) {
                object.what = parcel.readString();
                if (object.what != null) {
                    object.what = object.what.intern();
                }
            }
            @Override
            public void write(UserValidateInfo object, Parcel parcel) {
                parcel.writeString(object.what);
            }
            @Override
            public void clone(UserValidateInfo to, UserValidateInfo from) {
                to.what = from.what;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.user.UserValidateInfo.what";
            }
        });
    }

    /**
     * Returns a fixed constant as the map's version, and nothing in this class computes it.
     */
    @Override
    public int getCurrentVersion() {
        return 846772656;
    }
}
