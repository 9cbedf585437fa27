/*
 * Keeps an open set of string key/value pairs that are read from and written to both JSON and the
 * serializable format, using the same loop for each. Reading replaces the whole map with every key
 * the reader yields, writing emits every entry, and clone merges another instance's entries in.
 * getSign looks up the sign key.
 */
package ru.valvonex.models.billing;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.CustomSerializable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.mapping.SerializableReader;
import ru.valvonex.mapping.SerializableWriter;
import ru.valvonex.models.BaseValue;

public final class CustomParams extends BaseValue<CustomParams> implements CustomJsonable, CustomSerializable {
    private final static String PARAM_KEY_SIGN = "sign";
    public final static CustomParams EMPTY = new CustomParams();

    public final Map<String, String> Params = new HashMap<>();

    /*
    * JSON
    * */

    @Override
    public void read(JsonableReader reader) throws IOException {
        // Clearing first makes read replace the earlier contents rather than merge into them.
        Params.clear();
        for (String key : reader) {
            Params.put(key, reader.readString(key));
        }
    }

    @Override
    public void write(JsonableWriter writer) throws JSONException {
        // HashMap iteration order is unspecified, so keys are written in no fixed order.
        for (Map.Entry<String, String> entry : Params.entrySet()) {
            writer.writeString(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public void clone(CustomParams object) {
        // Entries are added without clearing this map, so keys missing from object survive here
        // and keys present in both take object's values.
        super.clone(object);
        for (Map.Entry<String, String> entry : object.Params.entrySet()) {
            this.Params.put(entry.getKey(), entry.getValue());
        }
    }

    /*
    * SERIALIZABLE
    * */

    @Override
    public void read(SerializableReader reader) {
        Params.clear();
        for (String key : reader) {
            Params.put(key, reader.readString(key));
        }
    }

    @Override
    public void write(SerializableWriter writer) {
        for (Map.Entry<String, String> entry : Params.entrySet()) {
            writer.writeString(entry.getKey(), entry.getValue());
        }
    }

    /*
    * UTILS
    * */

    public String getSign() {
        // Returns null when no sign entry was read.
        return Params.get(PARAM_KEY_SIGN);
    }
}
