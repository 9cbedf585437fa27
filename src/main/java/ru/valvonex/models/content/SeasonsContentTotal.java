/*
 * Maps season numbers to per-season totals in a SparseIntArray, filled from a JSON object whose
 * keys are season numbers written as strings. The JSON path reads and writes that object directly.
 * The serializable path stores the same object as one JSON string under a single key, reusing
 * readJson and writeToJson.
 */
package ru.valvonex.models.content;

import android.util.SparseIntArray;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.CustomSerializable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.mapping.SerializableReader;
import ru.valvonex.mapping.SerializableWriter;
import ru.valvonex.models.BaseValue;
import ru.valvonex.utils.ParseUtils;

public class SeasonsContentTotal extends BaseValue<SeasonsContentTotal> implements CustomJsonable, CustomSerializable {

    private static final String SEASONS_CONTENT_TOTAL = "seasons_content_total";

    private final SparseIntArray seasonsContentTotal = new SparseIntArray();

    public SeasonsContentTotal() {}

    public boolean isEmpty() {
        return seasonsContentTotal.size() == 0;
    }

    /**
     * Looks up by season-number key, not by position; an absent key yields 0, the SparseIntArray
     * default. Example: after reading {"1": 10, "2": 8}, key 2 gives 8 and key 3 gives 0.
     */
    public int getSeasonContentTotal(int index) {
        return seasonsContentTotal.get(index);
    }

    @Override
    public void clone(SeasonsContentTotal seasonsContentTotal) {
        super.clone(seasonsContentTotal);
        final SparseIntArray source = seasonsContentTotal.seasonsContentTotal;
        for (int i = 0; i < source.size(); i++) {
            this.seasonsContentTotal.put(source.keyAt(i), source.valueAt(i));
        }
    }

    @Override
    public void read(JsonableReader jr) throws IOException {
        // Keys that tryParseInt turns into null are skipped, so only keys it parses as integers
        // reach the map.
        for (String childString : jr) {
            Integer childInt = ParseUtils.tryParseInt(childString);
            if (childInt != null) {
                int total = jr.readInt(childString);
                seasonsContentTotal.put(childInt, total);
            }
        }
    }

    protected void readJson(JSONObject jsonReader) throws JSONException {
        if(jsonReader != null) {
            final Iterator<String> keys = jsonReader.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                Integer seasonNumber = ParseUtils.tryParseInt(key);
                if (seasonNumber != null) {
                    final int value = jsonReader.getInt(key);
                    seasonsContentTotal.put(seasonNumber, value);
                }
            }
        }
    }

    @Override
    public void write(JsonableWriter jw) throws JSONException {
        final JSONObject jsonObject = jw.getData();
        writeToJson(jsonObject);
    }

    protected JSONObject writeToJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            for (int i = 0; i < seasonsContentTotal.size(); i++) {
                String key = String.valueOf(seasonsContentTotal.keyAt(i));
                int value = seasonsContentTotal.valueAt(i);
                // A JSONException here is swallowed, so one failed put does not stop the remaining
                // entries.
                try {
                    jsonObject.put(key, value);
                } catch (JSONException ignore) {
                }
            }
        }
        return jsonObject;
    }

    @Override
    public void read(SerializableReader is) {
        try {
            // If the stored string is not valid JSON or a value is not an int, the exception is
            // swallowed. Entries put before the failure stay in the map.
            readJson(new JSONObject(is.readString(SEASONS_CONTENT_TOTAL)));
        } catch (JSONException ignore) {}
    }

    @Override
    public void write(SerializableWriter os) {
        os.writeString(SEASONS_CONTENT_TOTAL, writeToJson(new JSONObject()).toString());
    }
}
