/*
 * Registers one field handler per JSON key for ProductOptions. Each handler can read the field
 * from a Jackson parser, read or write it through a Parcel, and copy it from one instance to
 * another. create and createArray supply fresh instances and arrays, and fill puts four handlers
 * into the caller's map. Every field holds nested model objects, so each handler passes element
 * work to JacksonJsoner, Serializer and Copier with the element class given explicitly. The
 * handlers keep no state and act only on the instances passed to them.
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
import ru.valvonex.models.billing.IviPurchase;
import ru.valvonex.models.billing.PriceRanges;
import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.models.billing.PurchaseOption;

public final class ProductOptionsObjectMap extends ObjectMap<String, IFieldInfo> {
    /**
     * The clazz argument is never consulted, so the result is always a new ProductOptions. A
     * caller that binds T to an unrelated type gets a ClassCastException at its own assignment,
     * not here.
     */
    @Override
    public <T> T create(Class<T> clazz) {
        return (T) new ProductOptions();
    }

    /**
     * Returns an array of nulls whose runtime type is ProductOptions[]. The cast holds only when T
     * is ProductOptions or a supertype, such as Object through array covariance.
     */
    @Override
    public <T> T[] createArray(int size) {
        return (T[]) new ProductOptions[size];
    }

    /**
     * Adds entries with Map.put rather than replacing the map, so an entry already stored under
     * one of these keys is overwritten.
     */
    @Override
    public void fill(Map<String, IFieldInfo> map) {
        map.put("pending_purchases", new JacksonJsoner.FieldInfo<ProductOptions, IviPurchase[]>() {
            @Override
            public void read(ProductOptions object, JsonParser jp, JsonNode node) throws IOException {
                // readArray yields a collection. Handing toArray an empty array lets the
                // collection allocate a typed array of exactly its size, so three parsed purchases
                // give an IviPurchase[3].
                object.pending_purchases = JacksonJsoner.readArray(jp, node, IviPurchase.class).toArray(new IviPurchase[0]);
            }
            @Override
            public void read(ProductOptions object, Parcel parcel) {
                object.pending_purchases = Serializer.readArray(parcel, IviPurchase.class);
            }
            @Override
            public void write(ProductOptions object, Parcel parcel) {
                // Must stay paired with the Serializer.readArray call above, with the same element
                // class, so the array written here reads back into the same field.
                Serializer.writeArray(parcel, object.pending_purchases, IviPurchase.class);
            }
            // Arguments are destination first: from is only read and to is overwritten. Elements
            // are produced by Copier.cloneArray rather than by assigning the source array
            // directly.
            @Override
            public void clone(ProductOptions to, ProductOptions from) {
                to.pending_purchases = Copier.cloneArray(from.pending_purchases, IviPurchase.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.ProductOptions.pending_purchases";
            }
        });
        // A single nested object rather than an array, so every path uses the object forms:
        // readObject, Serializer.read and write, and Copier.cloneObject.
        map.put("price_ranges", new JacksonJsoner.FieldInfo<ProductOptions, PriceRanges>() {
            @Override
            public void read(ProductOptions object, JsonParser jp, JsonNode node) throws IOException {
                object.price_ranges = JacksonJsoner.readObject(jp, node, PriceRanges.class);
            }
            @Override
            public void read(ProductOptions object, Parcel parcel) {
                object.price_ranges = Serializer.read(parcel, PriceRanges.class);
            }
            @Override
            public void write(ProductOptions object, Parcel parcel) {
                Serializer.write(parcel, object.price_ranges, PriceRanges.class);
            }
            @Override
            public void clone(ProductOptions to, ProductOptions from) {
                to.price_ranges = Copier.cloneObject(from.price_ranges, PriceRanges.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.ProductOptions.price_ranges";
            }
        });
        map.put("purchase_options", new JacksonJsoner.FieldInfo<ProductOptions, PurchaseOption[]>() {
            @Override
            public void read(ProductOptions object, JsonParser jp, JsonNode node) throws IOException {
                object.purchase_options = JacksonJsoner.readArray(jp, node, PurchaseOption.class).toArray(new PurchaseOption[0]);
            }
            @Override
            public void read(ProductOptions object, Parcel parcel) {
                object.purchase_options = Serializer.readArray(parcel, PurchaseOption.class);
            }
            @Override
            public void write(ProductOptions object, Parcel parcel) {
                Serializer.writeArray(parcel, object.purchase_options, PurchaseOption.class);
            }
            @Override
            public void clone(ProductOptions to, ProductOptions from) {
                to.purchase_options = Copier.cloneArray(from.purchase_options, PurchaseOption.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.ProductOptions.purchase_options";
            }
        });
        // Uses the same element type as pending_purchases but fills a separate field. The two
        // arrays are read, written and copied independently and are never merged here.
        map.put("purchases", new JacksonJsoner.FieldInfo<ProductOptions, IviPurchase[]>() {
            @Override
            public void read(ProductOptions object, JsonParser jp, JsonNode node) throws IOException {
                object.purchases = JacksonJsoner.readArray(jp, node, IviPurchase.class).toArray(new IviPurchase[0]);
            }
            @Override
            public void read(ProductOptions object, Parcel parcel) {
                object.purchases = Serializer.readArray(parcel, IviPurchase.class);
            }
            @Override
            public void write(ProductOptions object, Parcel parcel) {
                Serializer.writeArray(parcel, object.purchases, IviPurchase.class);
            }
            @Override
            public void clone(ProductOptions to, ProductOptions from) {
                to.purchases = Copier.cloneArray(from.purchases, IviPurchase.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.ProductOptions.purchases";
            }
        });
    }

    /**
     * Reported unchanged on every call; nothing in this class derives it from the registered
     * handlers.
     */
    @Override
    public int getCurrentVersion() {
        return 138007969;
    }
}
