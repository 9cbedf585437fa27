/*
 * Tells the mapping layer how to create AppData objects and arrays, and registers handlers for its
 * fields: four ints, one String and one nested VersionInfo object. Each handler moves its own
 * field from JSON, to and from a Parcel, and into another AppData. The int and String handlers
 * copy values directly. The nested object is handed to the generic JacksonJsoner, Serializer and
 * Copier helpers with VersionInfo.class, so its own mapping decides how it is handled.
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
import ru.valvonex.models.VersionInfo;
import ru.valvonex.player.model.AppData;

public final class AppDataObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // Ignores clazz and always constructs an AppData; the cast to T is unchecked.
        return (T) new AppData();
    }

    @Override
    public <T> T[] createArray(int size) {
        // The returned array has every element null; a negative size throws
        // NegativeArraySizeException.
        return (T[]) new AppData[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Registered under the exact field name; Map.put would silently replace an earlier handler
        // with the same key.
        map.put("appVersion", new JacksonJsoner.FieldInfoInt<AppData>() {
            @Override
            public void read(AppData object, JsonParser jp, JsonNode node) throws IOException {
                // The parser's current token is turned into an int by tryParseInteger; the node
                // argument is unused.
                object.appVersion = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(AppData object, Parcel parcel) {
                // Mirrors write: one int read for one int written, so both sides must change
                // together.
                object.appVersion = parcel.readInt();
            }
            @Override
            public void write(AppData object, Parcel parcel) {
                parcel.writeInt(object.appVersion);
            }
            @Override
            public void clone(AppData to, AppData from) {
                to.appVersion = from.appVersion;
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.AppData.appVersion";
            }
        });
        map.put("baseAppVersion", new JacksonJsoner.FieldInfoInt<AppData>() {
            @Override
            public void read(AppData object, JsonParser jp, JsonNode node) throws IOException {
                // baseAppVersion, castAppVersion and castSubsite below all follow the same int
                // read, write and copy pattern.
                object.baseAppVersion = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(AppData object, Parcel parcel) {
                object.baseAppVersion = parcel.readInt();
            }
            @Override
            public void write(AppData object, Parcel parcel) {
                parcel.writeInt(object.baseAppVersion);
            }
            @Override
            public void clone(AppData to, AppData from) {
                to.baseAppVersion = from.baseAppVersion;
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.AppData.baseAppVersion";
            }
        });
        map.put("castAppVersion", new JacksonJsoner.FieldInfoInt<AppData>() {
            @Override
            public void read(AppData object, JsonParser jp, JsonNode node) throws IOException {
                object.castAppVersion = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(AppData object, Parcel parcel) {
                object.castAppVersion = parcel.readInt();
            }
            @Override
            public void write(AppData object, Parcel parcel) {
                parcel.writeInt(object.castAppVersion);
            }
            @Override
            public void clone(AppData to, AppData from) {
                to.castAppVersion = from.castAppVersion;
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.AppData.castAppVersion";
            }
        });
        map.put("castSubsite", new JacksonJsoner.FieldInfoInt<AppData>() {
            @Override
            public void read(AppData object, JsonParser jp, JsonNode node) throws IOException {
                object.castSubsite = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(AppData object, Parcel parcel) {
                object.castSubsite = parcel.readInt();
            }
            @Override
            public void write(AppData object, Parcel parcel) {
                parcel.writeInt(object.castSubsite);
            }
            @Override
            public void clone(AppData to, AppData from) {
                to.castSubsite = from.castSubsite;
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.AppData.castSubsite";
            }
        });
        map.put("deviceId", new JacksonJsoner.FieldInfo<AppData, String>() {
            @Override
            public void read(AppData object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString may yield null, so intern is only called on a non-null value;
                // otherwise it would throw NullPointerException.
                object.deviceId = jp.getValueAsString();
                if (object.deviceId != null) {
                    // Interning makes equal device ids share one String instance across parsed
                    // objects.
                    object.deviceId = object.deviceId.intern();
                }
            }
            @Override
            public void read(AppData object, Parcel parcel) {
                // Parcel reads get the same null-guarded interning as JSON reads.
                object.deviceId = parcel.readString();
                if (object.deviceId != null) {
                    object.deviceId = object.deviceId.intern();
                }
            }
            @Override
            public void write(AppData object, Parcel parcel) {
                parcel.writeString(object.deviceId);
            }
            @Override
            public void clone(AppData to, AppData from) {
                // A String is immutable, so sharing the reference is a complete copy.
                to.deviceId = from.deviceId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.AppData.deviceId";
            }
        });
        map.put("versionInfo", new JacksonJsoner.FieldInfo<AppData, VersionInfo>() {
            @Override
            public void read(AppData object, JsonParser jp, JsonNode node) throws IOException {
                // The nested value is parsed as a whole VersionInfo object using the node and
                // parser, not a single scalar token.
                object.versionInfo = JacksonJsoner.readObject(jp, node, VersionInfo.class);
            }
            @Override
            public void read(AppData object, Parcel parcel) {
                // Mirrors the write below: both pass VersionInfo.class to the generic Serializer,
                // so the nested object's own mapping governs the byte layout.
                object.versionInfo = Serializer.read(parcel, VersionInfo.class);
            }
            @Override
            public void write(AppData object, Parcel parcel) {
                Serializer.write(parcel, object.versionInfo, VersionInfo.class);
            }
            @Override
            public void clone(AppData to, AppData from) {
                // Unlike the scalar fields, the nested object goes through Copier.cloneObject
                // rather than a plain reference assignment.
                to.versionInfo = Copier.cloneObject(from.versionInfo, VersionInfo.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.player.model.AppData.versionInfo";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant; nothing in this class derives it from the registered fields.
        return -476381192;
    }
}
