/*
 * Gives the mapping layer a factory and per-field handlers for AdvProblemContext, which has five
 * int fields and four String fields. fill registers each handler under the exact field name,
 * including the capitalised ones such as AdvErrorId, because map keys are case-sensitive. Every
 * handler follows one pattern. The JSON read takes the current parser token. The Parcel read and
 * write mirror each other, one int or one string per field. clone assigns the value directly.
 * String values are interned after both kinds of read, so equal texts end up as one shared
 * instance.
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
import ru.valvonex.models.adv.AdvProblemContext;

public final class AdvProblemContextObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // The clazz parameter plays no part: the result is always a new AdvProblemContext, cast
        // unchecked to T.
        return (T) new AdvProblemContext();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Creates an array of the requested length filled with nulls; a negative size throws
        // NegativeArraySizeException.
        return (T[]) new AdvProblemContext[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Map.put replaces any handler already stored under the same key, so a repeated name here
        // would leave only the last registration.
        map.put("AdvErrorId", new JacksonJsoner.FieldInfoInt<AdvProblemContext>() {
            @Override
            public void read(AdvProblemContext object, JsonParser jp, JsonNode node) throws IOException {
                // The int value comes from the parser's current token via tryParseInteger. The
                // node argument is not consulted.
                object.AdvErrorId = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(AdvProblemContext object, Parcel parcel) {
                // Must mirror write below. Both use a single int, so changing the encoding on one
                // side means changing it on the other.
                object.AdvErrorId = parcel.readInt();
            }
            @Override
            public void write(AdvProblemContext object, Parcel parcel) {
                parcel.writeInt(object.AdvErrorId);
            }
            @Override
            public void clone(AdvProblemContext to, AdvProblemContext from) {
                to.AdvErrorId = from.AdvErrorId;
            }
            @Override
            public String getName() {
                // The name is a literal string, not built by reflection, so renaming the field
                // does not update it.
                return "ru.valvonex.models.adv.AdvProblemContext.AdvErrorId";
            }
        });
        map.put("AdvUrl", new JacksonJsoner.FieldInfo<AdvProblemContext, String>() {
            @Override
            public void read(AdvProblemContext object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString can return null, for example for a JSON null token. That is why
                // the interning step below is guarded.
                object.AdvUrl = jp.getValueAsString();
                if (object.AdvUrl != null) {
                    // intern returns the JVM's canonical copy, so repeated identical URLs share
                    // one String object instead of one per parsed record.
                    object.AdvUrl = object.AdvUrl.intern();
                }
            }
            @Override
            public void read(AdvProblemContext object, Parcel parcel) {
                // The same null guard and interning as the JSON path, so objects rebuilt from a
                // Parcel hold canonical strings too.
                object.AdvUrl = parcel.readString();
                if (object.AdvUrl != null) {
                    object.AdvUrl = object.AdvUrl.intern();
                }
            }
            @Override
            public void write(AdvProblemContext object, Parcel parcel) {
                parcel.writeString(object.AdvUrl);
            }
            @Override
            public void clone(AdvProblemContext to, AdvProblemContext from) {
                // Strings are immutable, so sharing the reference between the two objects is
                // enough.
                to.AdvUrl = from.AdvUrl;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvProblemContext.AdvUrl";
            }
        });
        map.put("AppVersion", new JacksonJsoner.FieldInfoInt<AdvProblemContext>() {
            @Override
            public void read(AdvProblemContext object, JsonParser jp, JsonNode node) throws IOException {
                // Same int handling as AdvErrorId: parsed from the current token, and read and
                // written as one int in the Parcel.
                object.AppVersion = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(AdvProblemContext object, Parcel parcel) {
                object.AppVersion = parcel.readInt();
            }
            @Override
            public void write(AdvProblemContext object, Parcel parcel) {
                parcel.writeInt(object.AppVersion);
            }
            @Override
            public void clone(AdvProblemContext to, AdvProblemContext from) {
                to.AppVersion = from.AppVersion;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvProblemContext.AppVersion";
            }
        });
        map.put("ErrorType", new JacksonJsoner.FieldInfo<AdvProblemContext, String>() {
            @Override
            public void read(AdvProblemContext object, JsonParser jp, JsonNode node) throws IOException {
                // Interned after a null check, like AdvUrl, so an absent value stays null instead
                // of throwing NullPointerException.
                object.ErrorType = jp.getValueAsString();
                if (object.ErrorType != null) {
                    object.ErrorType = object.ErrorType.intern();
                }
            }
            @Override
            public void read(AdvProblemContext object, Parcel parcel) {
                object.ErrorType = parcel.readString();
                if (object.ErrorType != null) {
                    object.ErrorType = object.ErrorType.intern();
                }
            }
            @Override
            public void write(AdvProblemContext object, Parcel parcel) {
                parcel.writeString(object.ErrorType);
            }
            @Override
            public void clone(AdvProblemContext to, AdvProblemContext from) {
                to.ErrorType = from.ErrorType;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvProblemContext.ErrorType";
            }
        });
        // The key uses lower camel case, unlike the first four keys; it must match the spelling
        // used to look handlers up exactly.
        map.put("advVideoId", new JacksonJsoner.FieldInfoInt<AdvProblemContext>() {
            @Override
            public void read(AdvProblemContext object, JsonParser jp, JsonNode node) throws IOException {
                object.advVideoId = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(AdvProblemContext object, Parcel parcel) {
                object.advVideoId = parcel.readInt();
            }
            @Override
            public void write(AdvProblemContext object, Parcel parcel) {
                parcel.writeInt(object.advVideoId);
            }
            @Override
            public void clone(AdvProblemContext to, AdvProblemContext from) {
                to.advVideoId = from.advVideoId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvProblemContext.advVideoId";
            }
        });
        // contentId is a plain int, copied by value in clone.
        map.put("contentId", new JacksonJsoner.FieldInfoInt<AdvProblemContext>() {
            @Override
            public void read(AdvProblemContext object, JsonParser jp, JsonNode node) throws IOException {
                object.contentId = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(AdvProblemContext object, Parcel parcel) {
                object.contentId = parcel.readInt();
            }
            @Override
            public void write(AdvProblemContext object, Parcel parcel) {
                parcel.writeInt(object.contentId);
            }
            @Override
            public void clone(AdvProblemContext to, AdvProblemContext from) {
                to.contentId = from.contentId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvProblemContext.contentId";
            }
        });
        // creativeId is held as text, not as an int like the other id fields, so it goes through
        // the string read and write path with interning.
        map.put("creativeId", new JacksonJsoner.FieldInfo<AdvProblemContext, String>() {
            @Override
            public void read(AdvProblemContext object, JsonParser jp, JsonNode node) throws IOException {
                object.creativeId = jp.getValueAsString();
                if (object.creativeId != null) {
                    object.creativeId = object.creativeId.intern();
                }
            }
            @Override
            public void read(AdvProblemContext object, Parcel parcel) {
                object.creativeId = parcel.readString();
                if (object.creativeId != null) {
                    object.creativeId = object.creativeId.intern();
                }
            }
            @Override
            public void write(AdvProblemContext object, Parcel parcel) {
                parcel.writeString(object.creativeId);
            }
            @Override
            public void clone(AdvProblemContext to, AdvProblemContext from) {
                to.creativeId = from.creativeId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvProblemContext.creativeId";
            }
        });
        // orderId follows the int pattern: the JSON read goes through tryParseInteger, and the
        // Parcel carries it as one int.
        map.put("orderId", new JacksonJsoner.FieldInfoInt<AdvProblemContext>() {
            @Override
            public void read(AdvProblemContext object, JsonParser jp, JsonNode node) throws IOException {
                object.orderId = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(AdvProblemContext object, Parcel parcel) {
                object.orderId = parcel.readInt();
            }
            @Override
            public void write(AdvProblemContext object, Parcel parcel) {
                parcel.writeInt(object.orderId);
            }
            @Override
            public void clone(AdvProblemContext to, AdvProblemContext from) {
                to.orderId = from.orderId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvProblemContext.orderId";
            }
        });
        // subsiteId follows the same int pattern as orderId.
        map.put("subsiteId", new JacksonJsoner.FieldInfoInt<AdvProblemContext>() {
            @Override
            public void read(AdvProblemContext object, JsonParser jp, JsonNode node) throws IOException {
                object.subsiteId = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(AdvProblemContext object, Parcel parcel) {
                object.subsiteId = parcel.readInt();
            }
            @Override
            public void write(AdvProblemContext object, Parcel parcel) {
                parcel.writeInt(object.subsiteId);
            }
            @Override
            public void clone(AdvProblemContext to, AdvProblemContext from) {
                to.subsiteId = from.subsiteId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvProblemContext.subsiteId";
            }
        });
        // watchId is stored as a String and interned after each non-null read, the same as
        // creativeId.
        map.put("watchId", new JacksonJsoner.FieldInfo<AdvProblemContext, String>() {
            @Override
            public void read(AdvProblemContext object, JsonParser jp, JsonNode node) throws IOException {
                object.watchId = jp.getValueAsString();
                if (object.watchId != null) {
                    object.watchId = object.watchId.intern();
                }
            }
            @Override
            public void read(AdvProblemContext object, Parcel parcel) {
                object.watchId = parcel.readString();
                if (object.watchId != null) {
                    object.watchId = object.watchId.intern();
                }
            }
            @Override
            public void write(AdvProblemContext object, Parcel parcel) {
                parcel.writeString(object.watchId);
            }
            @Override
            public void clone(AdvProblemContext to, AdvProblemContext from) {
                to.watchId = from.watchId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.adv.AdvProblemContext.watchId";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant returned on every call. It is not computed from the nine handlers
        // above.
        return -13556441;
    }
}
