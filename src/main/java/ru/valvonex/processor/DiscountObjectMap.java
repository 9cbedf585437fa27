/*
 * Registers accessors for the fields of Discount so the mapping layer can fill it from JSON, write
 * and read it through a Parcel, and copy it into another instance. Strings are interned on read
 * and shared on clone. Ints and the long use parcel calls of matching width. additional_info is
 * handed to JacksonJsoner.readObject, Serializer and Copier as a nested CustomParams. Every parcel
 * read uses the same type as its write, which keeps the write and read paths symmetric.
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
import ru.valvonex.models.billing.CustomParams;
import ru.valvonex.models.billing.Discount;

public final class DiscountObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // clazz is never consulted. A Discount is returned through an unchecked cast.
        return (T) new Discount();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Elements start as null, and the caller fills them.
        return (T[]) new Discount[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Map.put replaces an earlier accessor under the same key, so each key may appear once.
        map.put("additional_info", new JacksonJsoner.FieldInfo<Discount, CustomParams>() {
            @Override
            public void read(Discount object, JsonParser jp, JsonNode node) throws IOException {
                // Parsed through CustomParams's own mapping as a nested object, with both the
                // parser and the node passed on.
                object.additional_info = JacksonJsoner.readObject(jp, node, CustomParams.class);
            }
            @Override
            public void read(Discount object, Parcel parcel) {
                object.additional_info = Serializer.read(parcel, CustomParams.class);
            }
            @Override
            public void write(Discount object, Parcel parcel) {
                // The CustomParams class token is passed on write as well as on read, so the
                // nested layout stays the same in both directions.
                Serializer.write(parcel, object.additional_info, CustomParams.class);
            }
            @Override
            public void clone(Discount to, Discount from) {
                // Copied through Copier instead of by reference, unlike the string and primitive
                // fields here.
                to.additional_info = Copier.cloneObject(from.additional_info, CustomParams.class);
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.Discount.additional_info";
            }
        });
        map.put("description", new JacksonJsoner.FieldInfo<Discount, String>() {
            @Override
            public void read(Discount object, JsonParser jp, JsonNode node) throws IOException {
                // A JSON null or a non-scalar token gives null, which is stored unchanged. Only
                // non-null text is interned.
                object.description = jp.getValueAsString();
                if (object.description != null) {
                    object.description = object.description.intern();
                }
            }
            @Override
            public void read(Discount object, Parcel parcel) {
                // The Parcel path applies the same null-then-intern rule as the JSON path.
                object.description = parcel.readString();
                if (object.description != null) {
                    object.description = object.description.intern();
                }
            }
            @Override
            public void write(Discount object, Parcel parcel) {
                parcel.writeString(object.description);
            }
            @Override
            public void clone(Discount to, Discount from) {
                // The reference is shared, which is enough for an immutable String.
                to.description = from.description;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.Discount.description";
            }
        });
        // finish_time is a long, so both parcel calls use the long variants to match its width.
        map.put("finish_time", new JacksonJsoner.FieldInfoLong<Discount>() {
            @Override
            public void read(Discount object, JsonParser jp, JsonNode node) throws IOException {
                // Converting the JSON token to a long is left to JacksonJsoner.tryParseLong.
                object.finish_time = JacksonJsoner.tryParseLong(jp);
            }
            @Override
            public void read(Discount object, Parcel parcel) {
                object.finish_time = parcel.readLong();
            }
            @Override
            public void write(Discount object, Parcel parcel) {
                parcel.writeLong(object.finish_time);
            }
            @Override
            public void clone(Discount to, Discount from) {
                to.finish_time = from.finish_time;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.Discount.finish_time";
            }
        });
        map.put("percent", new JacksonJsoner.FieldInfoInt<Discount>() {
            @Override
            public void read(Discount object, JsonParser jp, JsonNode node) throws IOException {
                // No range check is made here, so a value such as 150 or -5 is stored exactly as
                // it was parsed.
                object.percent = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(Discount object, Parcel parcel) {
                // Reads the single int that write emits for percent.
                object.percent = parcel.readInt();
            }
            @Override
            public void write(Discount object, Parcel parcel) {
                parcel.writeInt(object.percent);
            }
            @Override
            public void clone(Discount to, Discount from) {
                to.percent = from.percent;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.Discount.percent";
            }
        });
        map.put("title", new JacksonJsoner.FieldInfo<Discount, String>() {
            @Override
            public void read(Discount object, JsonParser jp, JsonNode node) throws IOException {
                // title follows the same interning pattern as description. Only non-null values
                // are interned.
                object.title = jp.getValueAsString();
                if (object.title != null) {
                    object.title = object.title.intern();
                }
            }
            @Override
            public void read(Discount object, Parcel parcel) {
                object.title = parcel.readString();
                if (object.title != null) {
                    object.title = object.title.intern();
                }
            }
            @Override
            public void write(Discount object, Parcel parcel) {
                parcel.writeString(object.title);
            }
            @Override
            public void clone(Discount to, Discount from) {
                to.title = from.title;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.billing.Discount.title";
            }
        });
        map.put("usage_limit", new JacksonJsoner.FieldInfoInt<Discount>() {
            @Override
            public void read(Discount object, JsonParser jp, JsonNode node) throws IOException {
                // No bound is checked, so zero or negative limits are stored as they were parsed.
                object.usage_limit = JacksonJsoner.tryParseInteger(jp);
            }
            @Override
            public void read(Discount object, Parcel parcel) {
                object.usage_limit = parcel.readInt();
            }
            @Override
            public void write(Discount object, Parcel parcel) {
                parcel.writeInt(object.usage_limit);
            }
            @Override
            public void clone(Discount to, Discount from) {
                // This is a primitive copy, so the source and the target stay independent.
                to.usage_limit = from.usage_limit;
            }
            @Override
            public String getName() {
                // The name is made of the package, the class and the field, and its last part
                // matches the key under which this accessor is registered.
                return "ru.valvonex.models.billing.Discount.usage_limit";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return 1691119694;
    }
}
