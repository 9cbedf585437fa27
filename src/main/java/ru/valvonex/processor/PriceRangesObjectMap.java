/*
 * Maps PriceRanges objects, which hold a currency string, an int discount_on_cheapest_price and
 * two nested Price objects, price and user_price. The string and int fields are read and written
 * directly. The nested prices are delegated per field to JacksonJsoner.readObject for JSON, to
 * Serializer.read and Serializer.write for the Parcel, and to Copier.cloneObject for copies, each
 * given Price.class. create and createArray build instances whatever class is passed, and
 * getCurrentVersion returns a fixed constant.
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
import ru.valvonex.models.billing.Price;
import ru.valvonex.models.billing.PriceRanges;

public final class PriceRangesObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * Ignores clazz and always returns a new PriceRanges, cast unchecked to T.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new PriceRanges();
    }

    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new PriceRanges[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // currency is interned when non-null on both read paths, since intern on null would throw
        // NullPointerException.
        map.put("currency", new JacksonJsoner.FieldInfo<PriceRanges, String>() {
            @Override
            public void read(PriceRanges object, JsonParser jp, JsonNode node) throws IOException {
                object.currency = jp.getValueAsString();
                if (object.currency != null) {
                    object.currency = object.currency.intern();
                }
            }
            @Override
            public void read(PriceRanges object, Parcel parcel) {
                object.currency = parcel.readString();
                if (object.currency != null) {
                    object.currency = object.currency.intern();
                }
            }
            @Override
            public void write(PriceRanges object, Parcel parcel) {
                parcel.writeString(object.currency);
            }
            @Override
            public void clone(PriceRanges to, PriceRanges from) {
                to.currency = from.currency;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PriceRanges.currency";
            }
        });
        // discount_on_cheapest_price is a primitive int. JSON parsing is left to tryParseInteger,
        // and the parcel side pairs readInt with writeInt.
        map.put("discount_on_cheapest_price", new JacksonJsoner.FieldInfoInt<PriceRanges>() {
            @Override
            public void read(PriceRanges object, JsonParser jp, JsonNode node) throws IOException {
                object.discount_on_cheapest_price = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(PriceRanges object, Parcel parcel) {
                // readInt must stay paired with writeInt in write so the parcel round-trips the
                // value.
                object.discount_on_cheapest_price = parcel.readInt();
            }
            @Override
            public void write(PriceRanges object, Parcel parcel) {
                parcel.writeInt(object.discount_on_cheapest_price);
            }
            @Override
            public void clone(PriceRanges to, PriceRanges from) {
                to.discount_on_cheapest_price = from.discount_on_cheapest_price;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PriceRanges.discount_on_cheapest_price";
            }
        });
        // price is a nested Price object. The JSON reader receives both the parser and the node,
        // and the Parcel side passes Price.class to select the type it reads and writes.
        map.put("price", new JacksonJsoner.FieldInfo<PriceRanges, Price>() {
            @Override
            public void read(PriceRanges object, JsonParser jp, JsonNode node) throws IOException {
                object.price = JacksonJsoner.readObject(jp, node, Price.class);
            }
            @Override
            public void read(PriceRanges object, Parcel parcel) {
                // Serializer.read pairs with Serializer.write below. Changing one without the
                // other would break parcel round-trips.
                object.price = Serializer.read(parcel, Price.class);
            }
            @Override
            public void write(PriceRanges object, Parcel parcel) {
                Serializer.write(parcel, object.price, Price.class);
            }
            @Override
            public void clone(PriceRanges to, PriceRanges from) {
                // Unlike the string and primitive fields, clone goes through Copier.cloneObject
                // instead of assigning from.price directly.
                to.price = Copier.cloneObject(from.price, Price.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PriceRanges.price";
            }
        });
        // user_price is handled exactly like price, with each read, write and clone pointing at
        // the user_price field instead.
        map.put("user_price", new JacksonJsoner.FieldInfo<PriceRanges, Price>() {
            @Override
            public void read(PriceRanges object, JsonParser jp, JsonNode node) throws IOException {
                object.user_price = JacksonJsoner.readObject(jp, node, Price.class);
            }
            @Override
            public void read(PriceRanges object, Parcel parcel) {
                object.user_price = Serializer.read(parcel, Price.class);
            }
            @Override
            public void write(PriceRanges object, Parcel parcel) {
                Serializer.write(parcel, object.user_price, Price.class);
            }
            @Override
            public void clone(PriceRanges to, PriceRanges from) {
                to.user_price = Copier.cloneObject(from.user_price, Price.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.PriceRanges.user_price";
            }
        });
    }

    /**
     * Fixed literal constant for this map.
     */
    @Override
    public int getCurrentVersion() {
        return 734106898;
    }
}
