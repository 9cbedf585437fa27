/*
 * Parses a JSON object whose keys name countries into a list of PhoneCode values and hands them
 * out as an array.
 */
package ru.valvonex.models;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;

public final class PhoneCodeResponse extends BaseValue implements CustomJsonable {

    private Collection<PhoneCode> codes;

    /**
     * @param jsonReader unparsed json object with keys as country names
     * @throws IOException if object keys could'nt be read
     */
    @Override
    public void read(JsonableReader jsonReader) throws IOException {
        // Each read starts a fresh list and fills it in the order the reader yields the keys,
        // reading each value as a PhoneCode.
        codes = new ArrayList<>();
        for (String name : jsonReader) {
            PhoneCode code = jsonReader.readObject(name, PhoneCode.class);
            codes.add(code);
        }
    }

    @Override
    public void write(JsonableWriter jsonWriter) throws JSONException {
    }

    /**
     * Returns null until read has run, and afterwards a new array on each call.
     */
    public PhoneCode[] getPhoneCodes() {
        return codes == null ? null : codes.toArray(new PhoneCode[codes.size()]);
    }
}
