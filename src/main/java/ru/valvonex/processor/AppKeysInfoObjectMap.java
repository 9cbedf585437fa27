/*
 * Builds AppKeysInfo objects and moves each of their fields between JSON, a Parcel and another
 * AppKeysInfo. fill registers one handler under each JSON key, and the five handlers cover two int
 * fields (app_version and subsite) and three String fields (k1, k2 and key). Each handler's JSON
 * read, Parcel read, Parcel write and clone all work on that one field. A caller looks up the key
 * it meets and runs the matching method against the object that create returned.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.models.AppKeysInfo;

public final class AppKeysInfoObjectMap extends ru.valvonex.mapping.ObjectMap<java.lang.String, ru.valvonex.mapping.IFieldInfo> {
    @Override
    public <T> T create(Class<T> type) {
        // The type argument is ignored, and a new AppKeysInfo comes back on every call. The cast
        // to T is unchecked, so asking for any other class fails with a ClassCastException where
        // the caller uses the result, not here.
        return (T)new AppKeysInfo();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Returns an array with size slots, all null, for the caller to fill. A negative size
        // throws NegativeArraySizeException, and the cast is unchecked for the same reason as in
        // create.
        return (T[])new AppKeysInfo[size];
    }

    @Override
    @SuppressWarnings("unchecked")
    public void fill(Map newMap) {
        // The raw Map accepts any key and value. put replaces an earlier entry with the same key,
        // so calling fill twice on one map still leaves one handler per key. Keys are the JSON
        // names, while getName reports the fully qualified field name.
        newMap.put("app_version", new JacksonJsoner.FieldInfoInt<AppKeysInfo>() {
            @Override
            public void read(AppKeysInfo object, JsonParser parser, JsonNode node) throws IOException {
                object.app_version = JacksonJsoner.tryParseInteger(parser);
            }

            @Override
            public void read(AppKeysInfo object, ru.valvonex.mapping.Parcel parcel) {
                // readInt mirrors the writeInt in write below, so the value travels as an int in
                // both directions.
                object.app_version = parcel.readInt();
            }

            @Override
            public void write(AppKeysInfo object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeInt(object.app_version);
            }

            @Override
            public void clone(AppKeysInfo to, AppKeysInfo from) {
                // An int is copied by value, so the two objects do not share anything afterwards.
                to.app_version = from.app_version;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.AppKeysInfo.app_version";
            }
        });

        newMap.put("k1", new JacksonJsoner.FieldInfo<AppKeysInfo, java.lang.String>() {
            @Override
            public void read(AppKeysInfo object, JsonParser parser, JsonNode node) throws IOException {
                // Jackson's getValueAsString turns a number or boolean token into its text, for
                // example 5 becomes "5". It yields null for a JSON null, an object or an array, so
                // k1 can end up null here.
                object.k1 = parser.getValueAsString();
// intern swaps the string for the pooled copy, so equal values read from many objects share one
// instance. The null check is needed because calling intern on null would throw
// NullPointerException.
if (object.k1 != null) object.k1 = object.k1.intern();

            }

            @Override
            public void read(AppKeysInfo object, ru.valvonex.mapping.Parcel parcel) {
                object.k1 = parcel.readString();
// The Parcel path interns too, so strings from JSON and from a Parcel end up as the same pooled
// instances.
if (object.k1 != null) object.k1 = object.k1.intern();

            }

            @Override
            public void write(AppKeysInfo object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeString(object.k1);
            }

            @Override
            public void clone(AppKeysInfo to, AppKeysInfo from) {
                // Strings are immutable, so sharing the reference is a complete copy of this
                // field.
                to.k1 = from.k1;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.AppKeysInfo.k1";
            }
        });

        newMap.put("k2", new JacksonJsoner.FieldInfo<AppKeysInfo, java.lang.String>() {
            @Override
            public void read(AppKeysInfo object, JsonParser parser, JsonNode node) throws IOException {
                // Same text conversion and null cases as k1.
                object.k2 = parser.getValueAsString();
if (object.k2 != null) object.k2 = object.k2.intern();

            }

            @Override
            public void read(AppKeysInfo object, ru.valvonex.mapping.Parcel parcel) {
                object.k2 = parcel.readString();
if (object.k2 != null) object.k2 = object.k2.intern();

            }

            @Override
            public void write(AppKeysInfo object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeString(object.k2);
            }

            @Override
            public void clone(AppKeysInfo to, AppKeysInfo from) {
                to.k2 = from.k2;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.AppKeysInfo.k2";
            }
        });

        newMap.put("key", new JacksonJsoner.FieldInfo<AppKeysInfo, java.lang.String>() {
            @Override
            public void read(AppKeysInfo object, JsonParser parser, JsonNode node) throws IOException {
                // Same text conversion, null cases and interning as k1.
                object.key = parser.getValueAsString();
if (object.key != null) object.key = object.key.intern();

            }

            @Override
            public void read(AppKeysInfo object, ru.valvonex.mapping.Parcel parcel) {
                object.key = parcel.readString();
if (object.key != null) object.key = object.key.intern();

            }

            @Override
            public void write(AppKeysInfo object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeString(object.key);
            }

            @Override
            public void clone(AppKeysInfo to, AppKeysInfo from) {
                to.key = from.key;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.AppKeysInfo.key";
            }
        });

        newMap.put("subsite", new JacksonJsoner.FieldInfoInt<AppKeysInfo>() {
            @Override
            public void read(AppKeysInfo object, JsonParser parser, JsonNode node) throws IOException {
                // Read the same way as app_version, and written to the Parcel as an int.
                object.subsite = JacksonJsoner.tryParseInteger(parser);
            }

            @Override
            public void read(AppKeysInfo object, ru.valvonex.mapping.Parcel parcel) {
                object.subsite = parcel.readInt();
            }

            @Override
            public void write(AppKeysInfo object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeInt(object.subsite);
            }

            @Override
            public void clone(AppKeysInfo to, AppKeysInfo from) {
                to.subsite = from.subsite;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.AppKeysInfo.subsite";
            }
        });

    }

    @Override
    public int getCurrentVersion() {
        // Returns the same fixed number on every call; nothing else in this class reads it.
        return -934438895;
    }
}
