/*
 * Registers three string accessors for CountryResult: country_name, country_place_id and ip. All
 * three follow one pattern. Each reads the value from JSON or a Parcel, interns it when it is
 * non-null, writes it back with writeString, and copies it by reference. Because both read paths
 * intern, equal values across many results share one String instance. create and createArray
 * supply instances and typed arrays for the mapping layer.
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
import ru.valvonex.models.CountryResult;

public final class CountryResultObjectMap extends ObjectMap<String, IFieldInfo> {
    @Override
    public <T> T create(Class<T> clazz) {
        // The clazz argument is not used, and the cast is unchecked.
        return (T) new CountryResult();
    }

    @Override
    public <T> T[] createArray(int size) {
        // Elements are null until the caller assigns them.
        return (T[]) new CountryResult[size];
    }

    @Override
    public void fill(Map<String, IFieldInfo> map) {
        // Map.put replaces an accessor already stored under the same key, so each key must name
        // one field.
        map.put("country_name", new JacksonJsoner.FieldInfo<CountryResult, String>() {
            @Override
            public void read(CountryResult object, JsonParser jp, JsonNode node) throws IOException {
                // getValueAsString returns null for a JSON null or a non-scalar token, and that
                // null is stored as it is.
                object.country_name = jp.getValueAsString();
                if (object.country_name != null) {
                    // intern returns the canonical instance, so equal strings from different
                    // results are the same object.
                    object.country_name = object.country_name.intern();
                }
            }
            @Override
            public void read(CountryResult object, Parcel parcel) {
                // A Parcel string may be null. Only a non-null value is interned, exactly as on
                // the JSON path.
                object.country_name = parcel.readString();
                if (object.country_name != null) {
                    object.country_name = object.country_name.intern();
                }
            }
            @Override
            public void write(CountryResult object, Parcel parcel) {
                parcel.writeString(object.country_name);
            }
            @Override
            public void clone(CountryResult to, CountryResult from) {
                // Sharing the reference is enough because strings cannot change.
                to.country_name = from.country_name;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.CountryResult.country_name";
            }
        });
        map.put("country_place_id", new JacksonJsoner.FieldInfo<CountryResult, String>() {
            @Override
            public void read(CountryResult object, JsonParser jp, JsonNode node) throws IOException {
                // country_place_id is kept as an opaque string, and no format is checked here.
                object.country_place_id = jp.getValueAsString();
                if (object.country_place_id != null) {
                    object.country_place_id = object.country_place_id.intern();
                }
            }
            @Override
            public void read(CountryResult object, Parcel parcel) {
                object.country_place_id = parcel.readString();
                if (object.country_place_id != null) {
                    object.country_place_id = object.country_place_id.intern();
                }
            }
            @Override
            public void write(CountryResult object, Parcel parcel) {
                parcel.writeString(object.country_place_id);
            }
            @Override
            public void clone(CountryResult to, CountryResult from) {
                to.country_place_id = from.country_place_id;
            }
            @Override
            public String getName() {
                return "ru.valvonex.models.CountryResult.country_place_id";
            }
        });
        map.put("ip", new JacksonJsoner.FieldInfo<CountryResult, String>() {
            @Override
            public void read(CountryResult object, JsonParser jp, JsonNode node) throws IOException {
                // ip is stored as the text that was read. Nothing here parses or validates it.
                object.ip = jp.getValueAsString();
                if (object.ip != null) {
                    object.ip = object.ip.intern();
                }
            }
            @Override
            public void read(CountryResult object, Parcel parcel) {
                object.ip = parcel.readString();
                if (object.ip != null) {
                    object.ip = object.ip.intern();
                }
            }
            @Override
            public void write(CountryResult object, Parcel parcel) {
                parcel.writeString(object.ip);
            }
            @Override
            public void clone(CountryResult to, CountryResult from) {
                to.ip = from.ip;
            }
            @Override
            public String getName() {
                // getName joins package, class and field with dots. The last part matches the key
                // registered above.
                return "ru.valvonex.models.CountryResult.ip";
            }
        });
    }

    @Override
    public int getCurrentVersion() {
        return -2076508796;
    }
}
