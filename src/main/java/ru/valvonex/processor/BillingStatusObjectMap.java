/*
 * Builds BillingStatus objects and maps their two enum fields, bonus and status, between JSON, a
 * Parcel and another BillingStatus. fill registers one handler per JSON key. JSON values are
 * turned into constants from the token's text, and the Parcel side relies on Serializer's readEnum
 * and writeEnum pair. Each handler touches only its own field of an object from create.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.models.billing.BillingStatus;

public final class BillingStatusObjectMap extends ru.valvonex.mapping.ObjectMap<java.lang.String, ru.valvonex.mapping.IFieldInfo> {
    @Override
    public <T> T create(Class<T> type) {
        // A new BillingStatus comes back whatever class is requested; the unchecked cast leaves
        // any mismatch to the caller.
        return (T)new BillingStatus();
    }

    @Override
    public <T> T[] createArray(int size) {
        // All slots are null; a negative size throws NegativeArraySizeException.
        return (T[])new BillingStatus[size];
    }

    @Override
    @SuppressWarnings("unchecked")
    public void fill(Map newMap) {
        newMap.put("bonus", new JacksonJsoner.FieldInfo<BillingStatus, ru.valvonex.models.billing.BillingBonusStatus>() {
            @Override
            public void read(BillingStatus object, JsonParser parser, JsonNode node) throws IOException {
                // The lookup uses the text of the current token. A JSON null, object or array
                // yields null from getValueAsString, and that null is handed to readEnum.
                object.bonus = JacksonJsoner.readEnum(parser.getValueAsString(), ru.valvonex.models.billing.BillingBonusStatus.class);
            }

            @Override
            public void read(BillingStatus object, ru.valvonex.mapping.Parcel parcel) {
                // The class argument tells Serializer which enum to rebuild, and must name the
                // same type that write stored for bonus.
                object.bonus = ru.valvonex.mapping.Serializer.readEnum(parcel, ru.valvonex.models.billing.BillingBonusStatus.class);
            }

            @Override
            public void write(BillingStatus object, ru.valvonex.mapping.Parcel parcel) {
                ru.valvonex.mapping.Serializer.writeEnum(parcel, object.bonus);
            }

            @Override
            public void clone(BillingStatus to, BillingStatus from) {
                // Enum constants are single instances, so copying the reference fully copies the
                // field.
                to.bonus = from.bonus;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.BillingStatus.bonus";
            }
        });

        newMap.put("status", new JacksonJsoner.FieldInfo<BillingStatus, ru.valvonex.models.billing.BillingObjectStatus>() {
            @Override
            public void read(BillingStatus object, JsonParser parser, JsonNode node) throws IOException {
                // Read like bonus, but the type here is BillingObjectStatus rather than
                // BillingBonusStatus.
                object.status = JacksonJsoner.readEnum(parser.getValueAsString(), ru.valvonex.models.billing.BillingObjectStatus.class);
            }

            @Override
            public void read(BillingStatus object, ru.valvonex.mapping.Parcel parcel) {
                object.status = ru.valvonex.mapping.Serializer.readEnum(parcel, ru.valvonex.models.billing.BillingObjectStatus.class);
            }

            @Override
            public void write(BillingStatus object, ru.valvonex.mapping.Parcel parcel) {
                // Paired with the Serializer.readEnum above, so status round-trips through the
                // Parcel.
                ru.valvonex.mapping.Serializer.writeEnum(parcel, object.status);
            }

            @Override
            public void clone(BillingStatus to, BillingStatus from) {
                to.status = from.status;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.billing.BillingStatus.status";
            }
        });

    }

    @Override
    public int getCurrentVersion() {
        // Returns this fixed number on every call.
        return 416879362;
    }
}
