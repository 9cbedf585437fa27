/*
 * Describes how PaymentSystemAccount objects are built, read, written and copied. create and
 * createArray make new instances, and fill registers one field handler per JSON key. Each handler
 * reads its field from a JSON parser, reads or writes it through a Parcel, copies it from one
 * object to another and reports a qualified name. String fields are interned after reading, long
 * and boolean fields are stored as primitives, and ps_key goes through the enum helpers of
 * JacksonJsoner and Serializer. getCurrentVersion returns a fixed constant alongside the map.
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
import ru.valvonex.models.billing.PaymentSystemAccount;
import ru.valvonex.models.billing.PsKey;

public final class PaymentSystemAccountObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * Ignores clazz and always returns a new PaymentSystemAccount, cast unchecked to T. Because of
     * erasure, a mismatched T fails only where the caller assigns the result.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new PaymentSystemAccount();
    }

    /**
     * All size slots start as null, and a negative size throws NegativeArraySizeException.
     */
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new PaymentSystemAccount[size];
    }

    /**
     * Adds one handler per JSON key. Map.put replaces any handler already stored under the same
     * key, and the eight keys used here are all distinct.
     */
    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // bank_key is a string field. Both the JSON reader and the Parcel reader intern it, so
        // equal values read from either source end up as the same String instance.
        map.put("bank_key", new JacksonJsoner.FieldInfo<PaymentSystemAccount, String>() {
            @Override
            public void read(PaymentSystemAccount object, JsonParser jp, JsonNode node) throws IOException {
                object.bank_key = jp.getValueAsString();
                // The null check is needed because intern on null would throw
                // NullPointerException. getValueAsString can return null, for example on a JSON
                // null token, and that value is stored as null.
                if (object.bank_key != null) {
                    object.bank_key = object.bank_key.intern();
                }
            }
            @Override
            public void read(PaymentSystemAccount object, Parcel parcel) {
                object.bank_key = parcel.readString();
                if (object.bank_key != null) {
                    object.bank_key = object.bank_key.intern();
                }
            }
            @Override
            public void write(PaymentSystemAccount object, Parcel parcel) {
                // writeString is the counterpart of readString in the Parcel reader above. The two
                // must stay paired so a written value reads back unchanged.
                parcel.writeString(object.bank_key);
            }
            @Override
            public void clone(PaymentSystemAccount to, PaymentSystemAccount from) {
                // Assigning the reference is enough because String is immutable.
                to.bank_key = from.bank_key;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentSystemAccount.bank_key";
            }
        });
        // expires is a primitive long, so every read path must yield a long value. Parsing the
        // JSON token is left to JacksonJsoner.tryParseLong.
        map.put("expires", new JacksonJsoner.FieldInfoLong<PaymentSystemAccount>() {
            @Override
            public void read(PaymentSystemAccount object, JsonParser jp, JsonNode node) throws IOException {
                object.expires = JacksonJsoner.tryParseLong(jp);
            }
            @Override
            public void read(PaymentSystemAccount object, Parcel parcel) {
                // readLong must mirror writeLong in write so that the value round-trips through
                // the parcel.
                object.expires = parcel.readLong();
            }
            @Override
            public void write(PaymentSystemAccount object, Parcel parcel) {
                // The long is written as is, with no null marker, because a primitive cannot be
                // null.
                parcel.writeLong(object.expires);
            }
            @Override
            public void clone(PaymentSystemAccount to, PaymentSystemAccount from) {
                to.expires = from.expires;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentSystemAccount.expires";
            }
        });
        // The JSON key is expiring, while the Java field is isExpiring. Renaming the field must
        // keep this key, or JSON input will no longer reach it.
        map.put("expiring", new JacksonJsoner.FieldInfoBoolean<PaymentSystemAccount>() {
            @Override
            public void read(PaymentSystemAccount object, JsonParser jp, JsonNode node) throws IOException {
                object.isExpiring = JacksonJsoner.tryParseBoolean(jp);
            }
            @Override
            public void read(PaymentSystemAccount object, Parcel parcel) {
                // Only a byte of exactly 1 reads as true, and 0 or any other value reads as false.
                // This matches write, which emits 1 for true and 0 for false. For example, a
                // stored 1 gives true and a stored 2 gives false.
                object.isExpiring = parcel.readByte() == 1;
            }
            @Override
            public void write(PaymentSystemAccount object, Parcel parcel) {
                // true is written as 1 and false as 0, one byte per value.
                parcel.writeByte((byte) (object.isExpiring ? 1 : 0));
            }
            @Override
            public void clone(PaymentSystemAccount to, PaymentSystemAccount from) {
                to.isExpiring = from.isExpiring;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentSystemAccount.expiring";
            }
        });
        // id follows the same long pattern as expires: tryParseLong for JSON, readLong and
        // writeLong for the parcel, and a plain value copy in clone.
        map.put("id", new JacksonJsoner.FieldInfoLong<PaymentSystemAccount>() {
            @Override
            public void read(PaymentSystemAccount object, JsonParser jp, JsonNode node) throws IOException {
                object.id = JacksonJsoner.tryParseLong(jp);
            }
            @Override
            public void read(PaymentSystemAccount object, Parcel parcel) {
                object.id = parcel.readLong();
            }
            @Override
            public void write(PaymentSystemAccount object, Parcel parcel) {
                parcel.writeLong(object.id);
            }
            @Override
            public void clone(PaymentSystemAccount to, PaymentSystemAccount from) {
                to.id = from.id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentSystemAccount.id";
            }
        });
        // last_successful_payment_time is held as a string, not parsed into a time type. It is
        // interned and null-guarded like the other string fields.
        map.put("last_successful_payment_time", new JacksonJsoner.FieldInfo<PaymentSystemAccount, String>() {
            @Override
            public void read(PaymentSystemAccount object, JsonParser jp, JsonNode node) throws IOException {
                object.last_successful_payment_time = jp.getValueAsString();
                if (object.last_successful_payment_time != null) {
                    object.last_successful_payment_time = object.last_successful_payment_time.intern();
                }
            }
            @Override
            public void read(PaymentSystemAccount object, Parcel parcel) {
                object.last_successful_payment_time = parcel.readString();
                if (object.last_successful_payment_time != null) {
                    object.last_successful_payment_time = object.last_successful_payment_time.intern();
                }
            }
            @Override
            public void write(PaymentSystemAccount object, Parcel parcel) {
                parcel.writeString(object.last_successful_payment_time);
            }
            @Override
            public void clone(PaymentSystemAccount to, PaymentSystemAccount from) {
                to.last_successful_payment_time = from.last_successful_payment_time;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentSystemAccount.last_successful_payment_time";
            }
        });
        // ps_key holds a PsKey enum. The JSON reader passes the token's text and the enum class to
        // JacksonJsoner.readEnum. The Parcel side uses Serializer.readEnum and
        // Serializer.writeEnum, which must stay paired.
        map.put("ps_key", new JacksonJsoner.FieldInfo<PaymentSystemAccount, PsKey>() {
            @Override
            public void read(PaymentSystemAccount object, JsonParser jp, JsonNode node) throws IOException {
                object.ps_key = JacksonJsoner.readEnum(jp.getValueAsString(), PsKey.class);
            }
            @Override
            public void read(PaymentSystemAccount object, Parcel parcel) {
                object.ps_key = Serializer.readEnum(parcel, PsKey.class);
            }
            @Override
            public void write(PaymentSystemAccount object, Parcel parcel) {
                Serializer.writeEnum(parcel, object.ps_key);
            }
            @Override
            public void clone(PaymentSystemAccount to, PaymentSystemAccount from) {
                // Enum constants are single shared instances, so copying the reference gives the
                // same value.
                to.ps_key = from.ps_key;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentSystemAccount.ps_key";
            }
        });
        // ps_title, and the ps_type and title handlers below, repeat the bank_key pattern: read
        // the text, intern it when non-null, write it with writeString and copy the reference in
        // clone.
        map.put("ps_title", new JacksonJsoner.FieldInfo<PaymentSystemAccount, String>() {
            @Override
            public void read(PaymentSystemAccount object, JsonParser jp, JsonNode node) throws IOException {
                object.ps_title = jp.getValueAsString();
                if (object.ps_title != null) {
                    object.ps_title = object.ps_title.intern();
                }
            }
            @Override
            public void read(PaymentSystemAccount object, Parcel parcel) {
                object.ps_title = parcel.readString();
                if (object.ps_title != null) {
                    object.ps_title = object.ps_title.intern();
                }
            }
            @Override
            public void write(PaymentSystemAccount object, Parcel parcel) {
                parcel.writeString(object.ps_title);
            }
            @Override
            public void clone(PaymentSystemAccount to, PaymentSystemAccount from) {
                to.ps_title = from.ps_title;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentSystemAccount.ps_title";
            }
        });
        map.put("ps_type", new JacksonJsoner.FieldInfo<PaymentSystemAccount, String>() {
            @Override
            public void read(PaymentSystemAccount object, JsonParser jp, JsonNode node) throws IOException {
                object.ps_type = jp.getValueAsString();
                if (object.ps_type != null) {
                    object.ps_type = object.ps_type.intern();
                }
            }
            @Override
            public void read(PaymentSystemAccount object, Parcel parcel) {
                object.ps_type = parcel.readString();
                if (object.ps_type != null) {
                    object.ps_type = object.ps_type.intern();
                }
            }
            @Override
            public void write(PaymentSystemAccount object, Parcel parcel) {
                parcel.writeString(object.ps_type);
            }
            @Override
            public void clone(PaymentSystemAccount to, PaymentSystemAccount from) {
                to.ps_type = from.ps_type;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentSystemAccount.ps_type";
            }
        });
        // title is keyed by the plain field name, and getName returns its fully qualified path
        // under PaymentSystemAccount.
        map.put("title", new JacksonJsoner.FieldInfo<PaymentSystemAccount, String>() {
            @Override
            public void read(PaymentSystemAccount object, JsonParser jp, JsonNode node) throws IOException {
                object.title = jp.getValueAsString();
                if (object.title != null) {
                    object.title = object.title.intern();
                }
            }
            @Override
            public void read(PaymentSystemAccount object, Parcel parcel) {
                object.title = parcel.readString();
                if (object.title != null) {
                    object.title = object.title.intern();
                }
            }
            @Override
            public void write(PaymentSystemAccount object, Parcel parcel) {
                parcel.writeString(object.title);
            }
            @Override
            public void clone(PaymentSystemAccount to, PaymentSystemAccount from) {
                to.title = from.title;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PaymentSystemAccount.title";
            }
        });
    }

    /**
     * Returns a fixed literal for this map.
     */
    @Override
    public int getCurrentVersion() {
        return -1774505579;
    }
}
