/*
 * Registers fourteen field handlers for RpcContext, each mapping one field between JSON, a Parcel
 * and a copy of the object. The fields come in three shapes. Primitive ints use FieldInfoInt with
 * tryParseInteger, readInt and writeInt. Strings are interned on both read paths when non-null.
 * The two composite values are an int array and a nested VersionInfo. clone copies ints by value,
 * shares string references, copies the int array with Arrays.copyOf and passes VersionInfo to
 * Copier. fill only adds entries to the caller's map; the handlers hold no state and each touches
 * exactly one field of the object passed in.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.IFieldInfo;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.ObjectMap;
import ru.valvonex.mapping.Parcel;
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.rpc.RpcContext;

public final class RpcContextObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * clazz is ignored; every call returns a new RpcContext, which the handlers fill key by key.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new RpcContext();
    }

    /**
     * Returns an RpcContext[] of nulls that the caller fills slot by slot.
     */
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new RpcContext[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Key and Java field share the name actualAppVersion here, unlike serial_video_ids below.
        // The key is the exact JSON member name this handler answers to.
        map.put("actualAppVersion", new JacksonJsoner.FieldInfoInt<RpcContext>() {
            @Override
            public void read(RpcContext object, JsonParser jp, JsonNode node) throws IOException {
                // tryParseInteger decides the number stored for this token. Its result goes
                // straight into a primitive, so the field cannot record that the value was absent.
                object.actualAppVersion = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(RpcContext object, Parcel parcel) {
                // Must use readInt to match the writeInt in write below; every int handler in this
                // class keeps that same pairing.
                object.actualAppVersion = parcel.readInt();
            }
            @Override
            public void write(RpcContext object, Parcel parcel) {
                parcel.writeInt(object.actualAppVersion);
            }
            @Override
            public void clone(RpcContext to, RpcContext from) {
                to.actualAppVersion = from.actualAppVersion;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.rpc.RpcContext.actualAppVersion";
            }
        });
        // actualSubsiteId and castSubsiteId are separate ints. Each handler writes only its own
        // field, so reading one never changes the other.
        map.put("actualSubsiteId", new JacksonJsoner.FieldInfoInt<RpcContext>() {
            @Override
            public void read(RpcContext object, JsonParser jp, JsonNode node) throws IOException {
                object.actualSubsiteId = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(RpcContext object, Parcel parcel) {
                object.actualSubsiteId = parcel.readInt();
            }
            @Override
            public void write(RpcContext object, Parcel parcel) {
                parcel.writeInt(object.actualSubsiteId);
            }
            @Override
            public void clone(RpcContext to, RpcContext from) {
                to.actualSubsiteId = from.actualSubsiteId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.rpc.RpcContext.actualSubsiteId";
            }
        });
        // baseAppVersion, actualAppVersion and castAppVersion are three independent ints handled
        // identically. Adding another such field means copying one of these entries with its own
        // key, field assignments and getName string.
        map.put("baseAppVersion", new JacksonJsoner.FieldInfoInt<RpcContext>() {
            @Override
            public void read(RpcContext object, JsonParser jp, JsonNode node) throws IOException {
                object.baseAppVersion = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(RpcContext object, Parcel parcel) {
                object.baseAppVersion = parcel.readInt();
            }
            @Override
            public void write(RpcContext object, Parcel parcel) {
                parcel.writeInt(object.baseAppVersion);
            }
            @Override
            public void clone(RpcContext to, RpcContext from) {
                to.baseAppVersion = from.baseAppVersion;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.rpc.RpcContext.baseAppVersion";
            }
        });
        // Same int pattern as the entries above. castAppVersion is stored in its own field and is
        // not derived from baseAppVersion or actualAppVersion here.
        map.put("castAppVersion", new JacksonJsoner.FieldInfoInt<RpcContext>() {
            @Override
            public void read(RpcContext object, JsonParser jp, JsonNode node) throws IOException {
                object.castAppVersion = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(RpcContext object, Parcel parcel) {
                object.castAppVersion = parcel.readInt();
            }
            @Override
            public void write(RpcContext object, Parcel parcel) {
                parcel.writeInt(object.castAppVersion);
            }
            @Override
            public void clone(RpcContext to, RpcContext from) {
                to.castAppVersion = from.castAppVersion;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.rpc.RpcContext.castAppVersion";
            }
        });
        map.put("castSubsiteId", new JacksonJsoner.FieldInfoInt<RpcContext>() {
            @Override
            public void read(RpcContext object, JsonParser jp, JsonNode node) throws IOException {
                object.castSubsiteId = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(RpcContext object, Parcel parcel) {
                object.castSubsiteId = parcel.readInt();
            }
            @Override
            public void write(RpcContext object, Parcel parcel) {
                parcel.writeInt(object.castSubsiteId);
            }
            @Override
            public void clone(RpcContext to, RpcContext from) {
                to.castSubsiteId = from.castSubsiteId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.rpc.RpcContext.castSubsiteId";
            }
        });
        // The key contentid is all lower case, the same as the field it sets.
        map.put("contentid", new JacksonJsoner.FieldInfoInt<RpcContext>() {
            @Override
            public void read(RpcContext object, JsonParser jp, JsonNode node) throws IOException {
                object.contentid = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(RpcContext object, Parcel parcel) {
                object.contentid = parcel.readInt();
            }
            @Override
            public void write(RpcContext object, Parcel parcel) {
                parcel.writeInt(object.contentid);
            }
            @Override
            public void clone(RpcContext to, RpcContext from) {
                to.contentid = from.contentid;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.rpc.RpcContext.contentid";
            }
        });
        // device, iviuid, session, uid, urlPart and watchid all follow this string pattern: read,
        // intern when non-null, write as is, clone by reference.
        map.put("device", new JacksonJsoner.FieldInfo<RpcContext, String>() {
            @Override
            public void read(RpcContext object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString yields null for a JSON null, and the check below keeps intern,
                // an instance call, from throwing NullPointerException on it.
                object.device = jp.getValueAsString();
                if (object.device != null) {
                    object.device = object.device.intern();
                }
            }
            @Override
            public void read(RpcContext object, Parcel parcel) {
                // Interning on the Parcel path too means a string restored from a Parcel is the
                // same instance as an equal string parsed from JSON.
                object.device = parcel.readString();
                if (object.device != null) {
                    object.device = object.device.intern();
                }
            }
            @Override
            public void write(RpcContext object, Parcel parcel) {
                parcel.writeString(object.device);
            }
            @Override
            public void clone(RpcContext to, RpcContext from) {
                // Strings are immutable, so the copy may share the reference with the source.
                to.device = from.device;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.rpc.RpcContext.device";
            }
        });
        // Same string handling as device; iviuid and uid are separate keys and separate fields.
        map.put("iviuid", new JacksonJsoner.FieldInfo<RpcContext, String>() {
            @Override
            public void read(RpcContext object, JsonParser jp, JsonNode node) throws IOException {
                object.iviuid = jp.getValueAsString();
                if (object.iviuid != null) {
                    object.iviuid = object.iviuid.intern();
                }
            }
            @Override
            public void read(RpcContext object, Parcel parcel) {
                object.iviuid = parcel.readString();
                if (object.iviuid != null) {
                    object.iviuid = object.iviuid.intern();
                }
            }
            @Override
            public void write(RpcContext object, Parcel parcel) {
                parcel.writeString(object.iviuid);
            }
            @Override
            public void clone(RpcContext to, RpcContext from) {
                to.iviuid = from.iviuid;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.rpc.RpcContext.iviuid";
            }
        });
        // The key serial_video_ids differs from the Java field serialVideoIds. The key is the JSON
        // member name, and the getName string below is built from the key, not from the field.
        map.put("serial_video_ids", new JacksonJsoner.FieldInfo<RpcContext, int[]>() {
            @Override
            public void read(RpcContext object, JsonParser jp, JsonNode node) throws IOException {
                // A dedicated int helper yields an int[] directly, with no toArray step like the
                // object-array handlers need.
                object.serialVideoIds = JacksonJsoner.readIntArray(jp);
            }
            @Override
            public void read(RpcContext object, Parcel parcel) {
                object.serialVideoIds = Serializer.readIntArray(parcel);
            }
            @Override
            public void write(RpcContext object, Parcel parcel) {
                // Paired with Serializer.readIntArray above; the two must change together so the
                // array reads back as it was written.
                Serializer.writeIntArray(parcel, object.serialVideoIds);
            }
            @Override
            public void clone(RpcContext to, RpcContext from) {
                // Arrays.copyOf gives the copy its own int[] of the same length, so later writes
                // to one context's array do not show in the other. For example, {4, 7} becomes a
                // new {4, 7}, and a null source stays null instead of throwing.
                to.serialVideoIds = from.serialVideoIds == null ? null : Arrays.copyOf(from.serialVideoIds, from.serialVideoIds.length);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.rpc.RpcContext.serial_video_ids";
            }
        });
        // session is stored as received and interned like the other strings; nothing here checks
        // its format.
        map.put("session", new JacksonJsoner.FieldInfo<RpcContext, String>() {
            @Override
            public void read(RpcContext object, JsonParser jp, JsonNode node) throws IOException {
                object.session = jp.getValueAsString();
                if (object.session != null) {
                    object.session = object.session.intern();
                }
            }
            @Override
            public void read(RpcContext object, Parcel parcel) {
                object.session = parcel.readString();
                if (object.session != null) {
                    object.session = object.session.intern();
                }
            }
            @Override
            public void write(RpcContext object, Parcel parcel) {
                parcel.writeString(object.session);
            }
            @Override
            public void clone(RpcContext to, RpcContext from) {
                to.session = from.session;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.rpc.RpcContext.session";
            }
        });
        // uid and iviuid are parsed identically but kept in separate fields; neither is derived
        // from the other here.
        map.put("uid", new JacksonJsoner.FieldInfo<RpcContext, String>() {
            @Override
            public void read(RpcContext object, JsonParser jp, JsonNode node) throws IOException {
                object.uid = jp.getValueAsString();
                if (object.uid != null) {
                    object.uid = object.uid.intern();
                }
            }
            @Override
            public void read(RpcContext object, Parcel parcel) {
                object.uid = parcel.readString();
                if (object.uid != null) {
                    object.uid = object.uid.intern();
                }
            }
            @Override
            public void write(RpcContext object, Parcel parcel) {
                parcel.writeString(object.uid);
            }
            @Override
            public void clone(RpcContext to, RpcContext from) {
                to.uid = from.uid;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.rpc.RpcContext.uid";
            }
        });
        // urlPart is kept exactly as read, with no trimming and no joining to other values.
        map.put("urlPart", new JacksonJsoner.FieldInfo<RpcContext, String>() {
            @Override
            public void read(RpcContext object, JsonParser jp, JsonNode node) throws IOException {
                object.urlPart = jp.getValueAsString();
                if (object.urlPart != null) {
                    object.urlPart = object.urlPart.intern();
                }
            }
            @Override
            public void read(RpcContext object, Parcel parcel) {
                object.urlPart = parcel.readString();
                if (object.urlPart != null) {
                    object.urlPart = object.urlPart.intern();
                }
            }
            @Override
            public void write(RpcContext object, Parcel parcel) {
                parcel.writeString(object.urlPart);
            }
            @Override
            public void clone(RpcContext to, RpcContext from) {
                to.urlPart = from.urlPart;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.rpc.RpcContext.urlPart";
            }
        });
        // The only nested object in RpcContext. The JSON path passes the current node to
        // readObject, and the Parcel and clone paths name VersionInfo.class, so every path knows
        // the concrete type.
        map.put("versionInfo", new JacksonJsoner.FieldInfo<RpcContext, VersionInfo>() {
            @Override
            public void read(RpcContext object, JsonParser jp, JsonNode node) throws IOException {
                object.versionInfo = JacksonJsoner.readObject(jp, node, VersionInfo.class);
            }
            @Override
            public void read(RpcContext object, Parcel parcel) {
                object.versionInfo = Serializer.read(parcel, VersionInfo.class);
            }
            @Override
            public void write(RpcContext object, Parcel parcel) {
                Serializer.write(parcel, object.versionInfo, VersionInfo.class);
            }
            @Override
            public void clone(RpcContext to, RpcContext from) {
                // Unlike the string fields, which share references, this goes through
                // Copier.cloneObject rather than assigning from.versionInfo directly.
                to.versionInfo = Copier.cloneObject(from.versionInfo, VersionInfo.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.rpc.RpcContext.versionInfo";
            }
        });
        // Last of the string entries; like the rest, it interns on read and writes the field
        // unchanged, null included.
        map.put("watchid", new JacksonJsoner.FieldInfo<RpcContext, String>() {
            @Override
            public void read(RpcContext object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString also returns the text of a JSON number token, so a numeric
                // watchid still ends up here as a string.
                object.watchid = jp.getValueAsString();
                if (object.watchid != null) {
                    object.watchid = object.watchid.intern();
                }
            }
            @Override
            public void read(RpcContext object, Parcel parcel) {
                object.watchid = parcel.readString();
                if (object.watchid != null) {
                    object.watchid = object.watchid.intern();
                }
            }
            @Override
            public void write(RpcContext object, Parcel parcel) {
                parcel.writeString(object.watchid);
            }
            @Override
            public void clone(RpcContext to, RpcContext from) {
                to.watchid = from.watchid;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.rpc.RpcContext.watchid";
            }
        });
    }

    /**
     * Returns the same constant on every call; nothing here derives it from the fourteen handlers.
     */
    @Override
    public int getCurrentVersion() {
        return 42595147;
    }
}
