/*
 * Builds Balance objects and maps their float balance and String currency between JSON, a Parcel
 * and another Balance. fill registers one handler per JSON key, and each handler reads, writes and
 * copies just its own field on an object obtained from create.
 */
package ru.valvonex.processor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.models.user.Balance;

public final class BalanceObjectMap extends ru.valvonex.mapping.ObjectMap<java.lang.String, ru.valvonex.mapping.IFieldInfo> {
    @Override
    public <T> T create(Class<T> type) {
        // Always a new Balance whatever class is passed; the unchecked cast defers any mismatch to
        // the caller.
        return (T)new Balance();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Slots are null until filled; a negative size throws NegativeArraySizeException.
        return (T[])new Balance[size];
    }

    @Override
    @SuppressWarnings("unchecked")
    public void fill(Map newMap) {
        newMap.put("balance", new JacksonJsoner.FieldInfoFloat<Balance>() {
            @Override
            public void read(Balance object, JsonParser parser, JsonNode node) throws IOException {
                object.balance = JacksonJsoner.tryParseFloat(parser);
            }

            @Override
            public void read(Balance object, ru.valvonex.mapping.Parcel parcel) {
                // readFloat pairs with the writeFloat in write, so the value keeps float precision
                // through the Parcel.
                object.balance = parcel.readFloat();
            }

            @Override
            public void write(Balance object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeFloat(object.balance);
            }

            @Override
            public void clone(Balance to, Balance from) {
                // A float is copied by value, so later changes to either object's balance stay
                // separate.
                to.balance = from.balance;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.user.Balance.balance";
            }
        });

        newMap.put("currency", new JacksonJsoner.FieldInfo<Balance, java.lang.String>() {
            @Override
            public void read(Balance object, JsonParser parser, JsonNode node) throws IOException {
                // getValueAsString gives text for any scalar token and null for a JSON null,
                // object or array.
                object.currency = parser.getValueAsString();
// The null guard keeps intern from throwing; non-null codes are replaced by their pooled copy, so
// equal currency strings share one instance.
if (object.currency != null) object.currency = object.currency.intern();

            }

            @Override
            public void read(Balance object, ru.valvonex.mapping.Parcel parcel) {
                object.currency = parcel.readString();
if (object.currency != null) object.currency = object.currency.intern();

            }

            @Override
            public void write(Balance object, ru.valvonex.mapping.Parcel parcel) {
                parcel.writeString(object.currency);
            }

            @Override
            public void clone(Balance to, Balance from) {
                // The immutable String reference is shared, which is a full copy of this field.
                to.currency = from.currency;
            }

            @Override
            public String getName() {
                return "ru.valvonex.models.user.Balance.currency";
            }
        });

    }

    @Override
    public int getCurrentVersion() {
        // Returns this fixed number on every call.
        return 966140097;
    }
}
