/*
 * Wraps one Jackson object node and answers typed reads by key for a model's own read method.
 * Jsoner.readFields builds one over the same node it filled the annotated fields from, so both see
 * the same keys.
 */
package ru.valvonex.mapping;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Iterator;

/**
 * The JSON object of a CustomJsonable model, read by key; iterating gives its keys. A missing key
 * or a JSON null reads as null, false or the given default.
 */
public final class JsonableReader implements ValueReader, Iterable<String> {
    private final JsonNode mData;

    public JsonableReader(JsonNode data) {
        mData = data;
    }

    public JsonNode getData() {
        return mData;
    }

    @Override
    public Iterator<String> iterator() {
        return mData.fieldNames();
    }

    public boolean readBoolean(String key) {
        // mData.get gives null for an absent key, so a missing key reads false without calling
        // toBoolean.
        final JsonNode node = mData.get(key);
        return node != null && JacksonJsoner.toBoolean(node);
    }

    public int readInt(String key) {
        return readInt(key, 0);
    }

    public int readInt(String key, int defaultValue) {
        final JsonNode node = mData.get(key);
        // A missing key and an explicit JSON null both give the default. A value that asInt can't
        // convert, such as non-numeric text, also falls back to it.
        return node == null || node.isNull() ? defaultValue : node.asInt(defaultValue);
    }

    /**
     * An object or array value is returned as its JSON text.
     */
    public String readString(String key) {
        return JacksonJsoner.toText(mData.get(key));
    }

    @Override
    public String[] readStringArray(String key) {
        final JsonNode node = mData.get(key);
        // A missing key and a value that is not an array both give null, never an empty array.
        if (node == null || !node.isArray()) {
            return null;
        }
        // Items are read by position, so a null item comes through JacksonJsoner.toText rather
        // than being skipped.
        final String[] result = new String[node.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = JacksonJsoner.toText(node.get(i));
        }
        return result;
    }

    public <T> T readObject(String key, Class<T> cls) throws IOException {
        final JsonNode node = mData.get(key);
        return node == null ? null : JacksonJsoner.readObject(node.traverse(JacksonJsoner.MAPPER), node, cls);
    }
}
