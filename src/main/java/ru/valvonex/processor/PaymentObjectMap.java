/*
 * Builds Payment instances and registers one handler per Payment field, so callers can read a
 * field from JSON, write it to or read it from a Parcel, or copy it between two Payments. Callers
 * get instances from create or createArray, then look up handlers by JSON property name in the map
 * that fill populates. Each handler touches only its own field of the Payment passed in. Int
 * fields use writeInt/readInt and string fields writeString/readString, so each Parcel read
 * mirrors its write.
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
import ru.valvonex.models.Payment;

public final class PaymentObjectMap extends ObjectMap<String, IFieldInfo> {

    /**
     * Ignores cl and always builds a Payment; because the cast is unchecked, a caller asking for
     * an unrelated T gets a ClassCastException where it uses the result, not here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T create(Class<T> cl) {
        return (T)new Payment();
    }

    /**
     * Returns a Payment array with every slot null; size 0 gives an empty array and a negative
     * size throws NegativeArraySizeException.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new Payment[size];
    }
    /**
     * A fixed literal: nothing here derives it from the registered fields, so adding or removing a
     * handler leaves it unchanged.
     */
    @Override
    public int getCurrentVersion() {
        return -849863429;
    }
    /**
     * Puts five handlers keyed by JSON name; Map.put replaces an earlier entry under the same key,
     * so a repeated key would keep only the last handler. The raw Map parameter is why the
     * unchecked warning is suppressed.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void fill(Map _Map) {
        // dateTime is a plain int: JSON goes through JacksonJsoner.tryParseInteger, the Parcel
        // holds one int, and clone copies the primitive value.
        _Map.put("dateTime", new JacksonJsoner.FieldInfoInt<Payment>(){

            @Override
            public void read(Payment object, JsonParser jp, JsonNode node) throws IOException {
                object.dateTime = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(Payment object, Parcel in) {
                object.dateTime = in.readInt();
            }

            @Override
            public void write(Payment object, Parcel out) {
                out.writeInt(object.dateTime);
            }

            @Override
            public void clone(Payment to, Payment from) {
                to.dateTime = from.dateTime;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.Payment.dateTime";
            }
        });
        _Map.put("inappSignature", new JacksonJsoner.FieldInfo<Payment, String>(){

            @Override
            public void read(Payment object, JsonParser jp, JsonNode node) throws IOException {
                // intern swaps the parsed text for the JVM's pooled instance, so equal signatures
                // across many Payments share one object; the null check is needed because
                // getValueAsString returns null on a JSON null, and intern on null would throw
                // NullPointerException.
                object.inappSignature = jp.getValueAsString();
                if (object.inappSignature != null) object.inappSignature = object.inappSignature.intern();
            }

            @Override
            public void read(Payment object, Parcel in) {
                object.inappSignature = in.readString();
                if (object.inappSignature != null) object.inappSignature = object.inappSignature.intern();
            }

            @Override
            public void write(Payment object, Parcel out) {
                out.writeString(object.inappSignature);
            }

            @Override
            public void clone(Payment to, Payment from) {
                // Strings are immutable, so both Payments can share the same String object.
                to.inappSignature = from.inappSignature;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.Payment.inappSignature";
            }
        });
        _Map.put("inappSignedData", new JacksonJsoner.FieldInfo<Payment, String>(){

            @Override
            public void read(Payment object, JsonParser jp, JsonNode node) throws IOException {
                object.inappSignedData = jp.getValueAsString();
                if (object.inappSignedData != null) object.inappSignedData = object.inappSignedData.intern();
            }

            @Override
            public void read(Payment object, Parcel in) {
                object.inappSignedData = in.readString();
                if (object.inappSignedData != null) object.inappSignedData = object.inappSignedData.intern();
            }

            @Override
            public void write(Payment object, Parcel out) {
                out.writeString(object.inappSignedData);
            }

            @Override
            public void clone(Payment to, Payment from) {
                to.inappSignedData = from.inappSignedData;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.Payment.inappSignedData";
            }
        });
        // isDelivered is an int, not a boolean, so any value round-trips unchanged, for example 2
        // is written and read back as 2.
        _Map.put("isDelivered", new JacksonJsoner.FieldInfoInt<Payment>(){

            @Override
            public void read(Payment object, JsonParser jp, JsonNode node) throws IOException {
                object.isDelivered = JacksonJsoner.tryParseInteger(jp);
            }

            @Override
            public void read(Payment object, Parcel in) {
                object.isDelivered = in.readInt();
            }

            @Override
            public void write(Payment object, Parcel out) {
                out.writeInt(object.isDelivered);
            }

            @Override
            public void clone(Payment to, Payment from) {
                to.isDelivered = from.isDelivered;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.Payment.isDelivered";
            }
        });
        _Map.put("productId", new JacksonJsoner.FieldInfo<Payment, String>(){

            @Override
            public void read(Payment object, JsonParser jp, JsonNode node) throws IOException {
                object.productId = jp.getValueAsString();
                if (object.productId != null) object.productId = object.productId.intern();
            }

            @Override
            public void read(Payment object, Parcel in) {
                object.productId = in.readString();
                if (object.productId != null) object.productId = object.productId.intern();
            }

            @Override
            public void write(Payment object, Parcel out) {
                out.writeString(object.productId);
            }

            @Override
            public void clone(Payment to, Payment from) {
                to.productId = from.productId;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.Payment.productId";
            }
        });
    }
}
