/*
 * Registers one accessor per ContentStatisticsBlock field, keyed by the field's name. Each
 * accessor can fill the field from JSON, read and write it through a Parcel, copy it between two
 * instances, and report a qualified name. create and createArray supply instances and arrays for
 * the mapping layer. Ints, booleans and strings are moved directly. RpcContext is handed to
 * Serializer, JacksonJsoner.readObject and Copier as a nested mapped type. Every parcel read uses
 * the same primitive type as its matching write.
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
import ru.valvonex.models.ContentStatisticsBlock;
import ru.valvonex.models.rpc.RpcContext;

public final class ContentStatisticsBlockObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // The clazz argument is ignored. Any requested type gets a ContentStatisticsBlock through
        // an unchecked cast.
        return (T) new ContentStatisticsBlock();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Elements start as null. The unchecked cast can only fail where the caller stores the
        // array under an incompatible element type.
        return (T[]) new ContentStatisticsBlock[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Map.put replaces any accessor already stored under the same key, so each field name may
        // be registered only once.
        map.put("ContentId", new JacksonJsoner.FieldInfoInt<ContentStatisticsBlock>() {
            @Override
            public void read(ContentStatisticsBlock object, JsonParser jp, JsonNode node) throws IOException {
                // Turning the current JSON token into an int is left to the JacksonJsoner helper.
                object.ContentId = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(ContentStatisticsBlock object, Parcel parcel) {
                // Reads exactly the one int that write emits for this field.
                object.ContentId = parcel.readInt();
            }
            @Override
            public void write(ContentStatisticsBlock object, Parcel parcel) {
                parcel.writeInt(object.ContentId);
            }
            @Override
            public void clone(ContentStatisticsBlock to, ContentStatisticsBlock from) {
                to.ContentId = from.ContentId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.ContentStatisticsBlock.ContentId";
            }
        });
        map.put("IsRemote", new JacksonJsoner.FieldInfoBoolean<ContentStatisticsBlock>() {
            @Override
            public void read(ContentStatisticsBlock object, JsonParser jp, JsonNode node) throws IOException {
                object.IsRemote = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(ContentStatisticsBlock object, Parcel parcel) {
                // Only the byte 1 becomes true, so 0 or any other byte reads as false. write emits
                // nothing but 1 or 0.
                object.IsRemote = parcel.readByte() == 1;
            }
            @Override
            public void write(ContentStatisticsBlock object, Parcel parcel) {
                parcel.writeByte((byte) (object.IsRemote ? 1 : 0));
            }
            @Override
            public void clone(ContentStatisticsBlock to, ContentStatisticsBlock from) {
                to.IsRemote = from.IsRemote;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.ContentStatisticsBlock.IsRemote";
            }
        });
        map.put("JsonContext", new JacksonJsoner.FieldInfo<ContentStatisticsBlock, String>() {
            @Override
            public void read(ContentStatisticsBlock object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString gives null for a JSON null or a non-scalar token. That null is
                // kept, and only non-null values are interned so that equal strings share one
                // instance.
                object.JsonContext = jp.getValueAsString();
                if (object.JsonContext != null) {
                    object.JsonContext = object.JsonContext.intern();
                }
            }
            @Override
            public void read(ContentStatisticsBlock object, Parcel parcel) {
                // A Parcel string can also be null. It follows the same interning rule as the JSON
                // path.
                object.JsonContext = parcel.readString();
                if (object.JsonContext != null) {
                    object.JsonContext = object.JsonContext.intern();
                }
            }
            @Override
            public void write(ContentStatisticsBlock object, Parcel parcel) {
                parcel.writeString(object.JsonContext);
            }
            @Override
            public void clone(ContentStatisticsBlock to, ContentStatisticsBlock from) {
                // Strings are immutable, so copying the reference is enough here.
                to.JsonContext = from.JsonContext;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.ContentStatisticsBlock.JsonContext";
            }
        });
        map.put("NeedSend", new JacksonJsoner.FieldInfoBoolean<ContentStatisticsBlock>() {
            @Override
            public void read(ContentStatisticsBlock object, JsonParser jp, JsonNode node) throws IOException {
                // Parsed through the same boolean helper as IsRemote. It is stored in the parcel
                // as a single byte, 1 or 0.
                object.NeedSend = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(ContentStatisticsBlock object, Parcel parcel) {
                object.NeedSend = parcel.readByte() == 1;
            }
            @Override
            public void write(ContentStatisticsBlock object, Parcel parcel) {
                parcel.writeByte((byte) (object.NeedSend ? 1 : 0));
            }
            @Override
            public void clone(ContentStatisticsBlock to, ContentStatisticsBlock from) {
                to.NeedSend = from.NeedSend;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.ContentStatisticsBlock.NeedSend";
            }
        });
        map.put("RpcContext", new JacksonJsoner.FieldInfo<ContentStatisticsBlock, RpcContext>() {
            @Override
            public void read(ContentStatisticsBlock object, JsonParser jp, JsonNode node) throws IOException {
                // Parsed as a nested object through RpcContext's own mapping, not as a scalar like
                // the fields above. The node argument is passed along with the parser.
                object.RpcContext = JacksonJsoner.readObject(jp, node, RpcContext.class);
            }
            @Override
            public void read(ContentStatisticsBlock object, Parcel parcel) {
                // Read and write both pass the RpcContext class token, so the nested layout is the
                // same in both directions.
                object.RpcContext = Serializer.read(parcel, RpcContext.class);
            }
            @Override
            public void write(ContentStatisticsBlock object, Parcel parcel) {
                Serializer.write(parcel, object.RpcContext, RpcContext.class);
            }
            @Override
            public void clone(ContentStatisticsBlock to, ContentStatisticsBlock from) {
                // Goes through Copier instead of assigning the reference, as is done for the other
                // fields.
                to.RpcContext = Copier.cloneObject(from.RpcContext, RpcContext.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.ContentStatisticsBlock.RpcContext";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 1847421529;
    }
}
