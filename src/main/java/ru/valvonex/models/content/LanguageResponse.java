/*
 * Turns a JSON object keyed by language id into Language values. Each key is parsed to an int
 * through ParseUtils, and its string value becomes the name.
 */
package ru.valvonex.models.content;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.models.BaseValue;
import ru.valvonex.utils.ParseUtils;

public class LanguageResponse extends BaseValue implements CustomJsonable {

    private Collection<Language> mLanguages;

    @Override
    public void clone(Object from) {
    }

    @Override
    public void read(JsonableReader reader) throws IOException {
        // Each read makes a new list, so repeated reads replace earlier results.
        mLanguages = new ArrayList<>();
        for (String key : reader) {
            int item_id = ParseUtils.tryParseInt(key);
            String item_name = reader.readString(key);
            mLanguages.add(new Language(item_id, item_name));
        }
    }

    @Override
    public void write(JsonableWriter writer) throws JSONException {
    }

    /**
     * Gives null before any read; otherwise it returns an array in the order the reader yielded
     * the keys.
     */
    public Language[] getLanguages() {
        return (mLanguages == null) ? null : mLanguages.toArray(new Language[mLanguages.size()]);
    }
}
