/*
 * Builds BillingPurchase objects and maps their five fields between JSON, a Parcel and another
 * BillingPurchase. These are two enum fields (bonus_status and status), two int ids and the String
 * redirect_url. fill registers one handler under each JSON key. Enum fields are read from the
 * token's text in JSON and go through Serializer's enum pair on the Parcel, while ints and strings
 * use the Parcel's own methods. Every handler's four methods act only on its own field of the
 * object create returned.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.models.billing.BillingPurchase;

public final class BillingPurchaseObjectMap extends ru.valvonex.mapping.ObjectMap<java.lang.String, ru.valvonex.mapping.IFieldInfo> {
    @Override
    public <T> T create(Class<T> type) {
        // The class argument is ignored and a new BillingPurchase is always returned. The cast to
        // T is unchecked, so a caller asking for another type fails only where it uses the result.
        return (T)new BillingPurchase();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Slots start as null; a negative size throws NegativeArraySizeException.
        return (T[])new BillingPurchase[size];
    }

    @Override
    @SuppressWarnings("unchecked")
    public void fill(Map newMap) {
        newMap.put("bonus_status", new JacksonJsoner.FieldInfo<BillingPurchase, ru.valvonex.models.billing.BillingBonusStatus>() {
            @Override
            public void read(BillingPurchase object, JsonParser parser, JsonNode node) throws IOException {
                // The enum is looked up from the token's text. getValueAsString gives null for a
                // JSON null, object or array, and that null is what readEnum receives.
                object.bonus_status = JacksonJsoner.readEnum(parser.getValueAsString(), ru.valvonex.models.billing.BillingBonusStatus.class);
            }

            @Override
            public void read(BillingPurchase object, ru.valvonex.mapping.Parcel parcel) {
                // Serializer.readEnum is given the enum class so it can produce a
                // BillingBonusStatus. It is paired with Serializer.writeEnum in write, and the two
                // must stay matched for the field to round-trip.
                object.bonus_status = ru.valvonex.mapping.Serializer.readEnum(parcel, ru.valvonex.models.billing.BillingBonusStatus.class);
            }

            @Override
            public void write(BillingPurchase object, ru.valvonex.mapping.Parcel parcel) {
                ru.valvonex.mapping.Serializer.writeEnum(parcel, object.bonus_status);
            }

            @Override
            public void clone(BillingPurchase to, BillingPurchase from) {
                // Enum constants are single shared instances, so copying the reference is a
                // complete copy.
                to.bonus_status = from.bonus_status;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.BillingPurchase.bonus_status";
            }
        });

        newMap.put("credit_id", new JacksonJsoner.FieldInfoInt<BillingPurchase>() {
            @Override
            public void read(BillingPurchase object, JsonParser parser, JsonNode node) throws IOException {
                // Both ids go through the same int handling, and each Parcel readInt mirrors its
                // own writeInt.
                object.credit_id = JacksonJsoner.tryParseInteger(parser);
            }

            @Override
            public void read(BillingPurchase object, ru.valvonex.mapping.Parcel parcel) {
                object.credit_id = parcel.readInt();
            }

            @Override
            public void write(BillingPurchase object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeInt(object.credit_id);
            }

            @Override
            public void clone(BillingPurchase to, BillingPurchase from) {
                to.credit_id = from.credit_id;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.BillingPurchase.credit_id";
            }
        });

        newMap.put("purchase_id", new JacksonJsoner.FieldInfoInt<BillingPurchase>() {
            @Override
            public void read(BillingPurchase object, JsonParser parser, JsonNode node) throws IOException {
                object.purchase_id = JacksonJsoner.tryParseInteger(parser);
            }

            @Override
            public void read(BillingPurchase object, ru.valvonex.mapping.Parcel parcel) {
                object.purchase_id = parcel.readInt();
            }

            @Override
            public void write(BillingPurchase object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeInt(object.purchase_id);
            }

            @Override
            public void clone(BillingPurchase to, BillingPurchase from) {
                to.purchase_id = from.purchase_id;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.BillingPurchase.purchase_id";
            }
        });

        newMap.put("redirect_url", new JacksonJsoner.FieldInfo<BillingPurchase, java.lang.String>() {
            @Override
            public void read(BillingPurchase object, JsonParser parser, JsonNode node) throws IOException {
                // Any scalar token is taken as text, and a JSON null, object or array leaves
                // redirect_url null.
                object.redirect_url = parser.getValueAsString();
// Interning makes equal URLs share one pooled String, and the guard stops intern being called on
// null.
if (object.redirect_url != null) object.redirect_url = object.redirect_url.intern();

            }

            @Override
            public void read(BillingPurchase object, ru.valvonex.mapping.Parcel parcel) {
                object.redirect_url = parcel.readString();
if (object.redirect_url != null) object.redirect_url = object.redirect_url.intern();

            }

            @Override
            public void write(BillingPurchase object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeString(object.redirect_url);
            }

            @Override
            public void clone(BillingPurchase to, BillingPurchase from) {
                // Sharing the immutable String reference is enough for the copy.
                to.redirect_url = from.redirect_url;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.BillingPurchase.redirect_url";
            }
        });

        newMap.put("status", new JacksonJsoner.FieldInfo<BillingPurchase, ru.valvonex.models.billing.BillingObjectStatus>() {
            @Override
            public void read(BillingPurchase object, JsonParser parser, JsonNode node) throws IOException {
                // status is read like bonus_status but into BillingObjectStatus, so the two fields
                // use different enum types even though both come from plain text.
                object.status = JacksonJsoner.readEnum(parser.getValueAsString(), ru.valvonex.models.billing.BillingObjectStatus.class);
            }

            @Override
            public void read(BillingPurchase object, ru.valvonex.mapping.Parcel parcel) {
                // The class argument picks BillingObjectStatus. It must match the value that
                // writeEnum stored for status, not the bonus enum.
                object.status = ru.valvonex.mapping.Serializer.readEnum(parcel, ru.valvonex.models.billing.BillingObjectStatus.class);
            }

            @Override
            public void write(BillingPurchase object, ru.valvonex.mapping.Parcel parcel) {
                ru.valvonex.mapping.Serializer.writeEnum(parcel, object.status);
            }

            @Override
            public void clone(BillingPurchase to, BillingPurchase from) {
                to.status = from.status;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.BillingPurchase.status";
            }
        });

    }

    @Override
    public int getCurrentVersion() {
        // Returns this fixed number on every call.
        return -1888062307;
    }
}
