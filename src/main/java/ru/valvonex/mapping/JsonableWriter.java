/*
 * Collects a model's extra keys into the JSONObject that Jsoner.write has already filled with the
 * annotated fields, so a key written here replaces a field with the same key. Nested values go
 * back through Jsoner.toJson with the same AllFields flag.
 */
package ru.valvonex.mapping;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The JSON object a CustomJsonable model writes its own keys into. AllFields is set when every
 * field is being written (the stored form), not only the ones the server knows.
 */
public final class JsonableWriter implements ValueWriter {
    public final boolean AllFields;
    private final JSONObject mData;

    public JsonableWriter(JSONObject data, boolean allFields) {
        mData = data;
        AllFields = allFields;
    }

    public JSONObject getData() {
        return mData;
    }

    public void writeInt(String key, int value) throws JSONException {
        mData.put(key, value);
    }

    public void writeString(String key, String value) throws JSONException {
        mData.put(key, value);
    }

    /**
     * A String value is taken as JSON text; a null value writes nothing.
     */
    public void writeObject(String key, Object value) throws JSONException {
        if (value instanceof String) {
            // The string is parsed as one JSON value, so the text [1,2] puts an array rather than
            // a quoted string.
            mData.put(key, new JSONTokener((String) value).nextValue());
        } else {
            // The declared class passed is null, so in the stored form a model value always gets
            // its class key, since its class never equals null.
            mData.put(key, Jsoner.toJson(value, null, AllFields));
        }
    }

    @Override
    public void writeStringArray(String key, String[] value) throws JSONException {
        if (value != null) {
            final JSONArray array = new JSONArray();
            for (String item : value) {
                // A null item becomes JSONObject.NULL, so the array keeps its length and
                // positions. A null array writes no key at all.
                array.put(item == null ? JSONObject.NULL : item);
            }
            mData.put(key, array);
        }
    }
}
