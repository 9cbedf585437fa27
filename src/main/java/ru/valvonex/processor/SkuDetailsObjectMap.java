/*
 * Registers field handlers for the billing SkuDetails model, one per field and keyed by the JSON
 * field name. Each handler can fill its field from a Jackson parser positioned on the value, read
 * and write it on a Parcel, copy it between two instances, and report the fully qualified field
 * name. The five String fields are interned after every read, the amount is carried as a long, and
 * type is mapped to the SkuType enum through JacksonJsoner and Serializer. A handler's Parcel read
 * and write use matching calls, so both must be changed together.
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
import ru.valvonex.mapping.Serializer;
import ru.valvonex.models.billing.SkuDetails;
import ru.valvonex.models.billing.SkuType;

public final class SkuDetailsObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // Ignores clazz and always returns a fresh SkuDetails; the unchecked cast defers any type
        // mismatch to the caller's use of the result.
        return (T)new SkuDetails();
    }

    @Override
    public <T> T[] createArray(int size) {
        // The array is always a SkuDetails[] with every slot null, whatever T the caller names.
        return (T[])new SkuDetails[size];
    }

    @Override
    public int getCurrentVersion() {
        // A fixed constant returned as is; nothing in this class computes it from the registered
        // handlers.
        return 381867112;
    }

    @Override
    public void fill(Map map) {
        map.put("description", new JacksonJsoner.FieldInfo<SkuDetails, String>() {
            @Override
            public void read(SkuDetails object, JsonParser parser, JsonNode currNode) throws IOException {
                // getValueAsString yields the current token as text, or null where Jackson has no
                // string form for it; the null check below is needed because intern on null would
                // throw NullPointerException.
                object.description = parser.getValueAsString();
                if (null != object.description) {
                    // Interning makes equal description strings read from different objects share
                    // one String instance.
                    object.description = object.description.intern();
                }
            }
            @Override
            public void read(SkuDetails object, Parcel parcel) {
                // The Parcel path applies the same null-guarded interning as the JSON path, so
                // both sources produce the same shape of value.
                object.description = parcel.readString();
                if (null != object.description) {
                    object.description = object.description.intern();
                }
            }
            @Override
            public void write(SkuDetails object, Parcel parcel) {
                parcel.writeString(object.description);
            }
            @Override
            public void clone(SkuDetails to, SkuDetails from) {
                // Assigning the reference is enough here because String is immutable, so sharing
                // it between the two objects cannot let a change to one leak into the other.
                to.description = from.description;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.SkuDetails.description";
            }
        });
        map.put("price", new JacksonJsoner.FieldInfo<SkuDetails, String>() {
            @Override
            public void read(SkuDetails object, JsonParser parser, JsonNode currNode) throws IOException {
                // Same read-then-intern pattern as description: a null price stays null and skips
                // intern.
                object.price = parser.getValueAsString();
                if (null != object.price) {
                    object.price = object.price.intern();
                }
            }
            @Override
            public void read(SkuDetails object, Parcel parcel) {
                object.price = parcel.readString();
                if (null != object.price) {
                    object.price = object.price.intern();
                }
            }
            @Override
            public void write(SkuDetails object, Parcel parcel) {
                // Paired with readString in the read method above; a price written as null is
                // expected to come back through the same null check.
                parcel.writeString(object.price);
            }
            @Override
            public void clone(SkuDetails to, SkuDetails from) {
                to.price = from.price;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.SkuDetails.price";
            }
        });
        map.put("price_amount_micros", new JacksonJsoner.FieldInfoLong<SkuDetails>() {
            @Override
            public void read(SkuDetails object, JsonParser parser, JsonNode currNode) throws IOException {
                // tryParseLong converts the JSON value into the long field, so price_amount_micros
                // is carried as a whole number rather than as text like price.
                object.price_amount_micros = JacksonJsoner.tryParseLong(parser);
            }
            @Override
            public void read(SkuDetails object, Parcel parcel) {
                object.price_amount_micros = parcel.readLong();
            }
            @Override
            public void write(SkuDetails object, Parcel parcel) {
                // Written as one long, matching readLong in the read method above; switching to a
                // narrower primitive on one side only would shift every following value in the
                // parcel.
                parcel.writeLong(object.price_amount_micros);
            }
            @Override
            public void clone(SkuDetails to, SkuDetails from) {
                to.price_amount_micros = from.price_amount_micros;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.SkuDetails.price_amount_micros";
            }
        });
        map.put("price_currency_code", new JacksonJsoner.FieldInfo<SkuDetails, String>() {
            @Override
            public void read(SkuDetails object, JsonParser parser, JsonNode currNode) throws IOException {
                // Interned like the other strings, with the null check guarding intern.
                object.price_currency_code = parser.getValueAsString();
                if (null != object.price_currency_code) {
                    object.price_currency_code = object.price_currency_code.intern();
                }
            }
            @Override
            public void read(SkuDetails object, Parcel parcel) {
                object.price_currency_code = parcel.readString();
                if (null != object.price_currency_code) {
                    object.price_currency_code = object.price_currency_code.intern();
                }
            }
            @Override
            public void write(SkuDetails object, Parcel parcel) {
                parcel.writeString(object.price_currency_code);
            }
            @Override
            public void clone(SkuDetails to, SkuDetails from) {
                to.price_currency_code = from.price_currency_code;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.SkuDetails.price_currency_code";
            }
        });
        map.put("productId", new JacksonJsoner.FieldInfo<SkuDetails, String>() {
            @Override
            public void read(SkuDetails object, JsonParser parser, JsonNode currNode) throws IOException {
                // The product identifier follows the same null-guarded interning as the other
                // string fields.
                object.productId = parser.getValueAsString();
                if (null != object.productId) {
                    object.productId = object.productId.intern();
                }
            }
            @Override
            public void read(SkuDetails object, Parcel parcel) {
                object.productId = parcel.readString();
                if (null != object.productId) {
                    object.productId = object.productId.intern();
                }
            }
            @Override
            public void write(SkuDetails object, Parcel parcel) {
                parcel.writeString(object.productId);
            }
            @Override
            public void clone(SkuDetails to, SkuDetails from) {
                to.productId = from.productId;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.SkuDetails.productId";
            }
        });
        map.put("title", new JacksonJsoner.FieldInfo<SkuDetails, String>() {
            @Override
            public void read(SkuDetails object, JsonParser parser, JsonNode currNode) throws IOException {
                // Same read-then-intern pattern; a missing or non-text title leaves the field
                // null.
                object.title = parser.getValueAsString();
                if (null != object.title) {
                    object.title = object.title.intern();
                }
            }
            @Override
            public void read(SkuDetails object, Parcel parcel) {
                object.title = parcel.readString();
                if (null != object.title) {
                    object.title = object.title.intern();
                }
            }
            @Override
            public void write(SkuDetails object, Parcel parcel) {
                parcel.writeString(object.title);
            }
            @Override
            public void clone(SkuDetails to, SkuDetails from) {
                to.title = from.title;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.SkuDetails.title";
            }
        });
        map.put("type", new JacksonJsoner.FieldInfo<SkuDetails, SkuType>() {
            @Override
            public void read(SkuDetails object, JsonParser parser, JsonNode currNode) throws IOException {
                // The enum is resolved from the value's text by JacksonJsoner.readEnum against
                // SkuType.
                object.type = JacksonJsoner.readEnum(parser.getValueAsString(), SkuType.class);
            }
            @Override
            public void read(SkuDetails object, Parcel parcel) {
                // Serializer.readEnum and writeEnum below form the Parcel pair for this field, so
                // the encoding lives in Serializer rather than in this handler.
                object.type = Serializer.readEnum(parcel, SkuType.class);
            }
            @Override
            public void write(SkuDetails object, Parcel parcel) {
                Serializer.writeEnum(parcel, object.type);
            }
            @Override
            public void clone(SkuDetails to, SkuDetails from) {
                // Enum constants are singletons, so copying the reference is a complete copy.
                to.type = from.type;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.SkuDetails.type";
            }
        });
    }
}
