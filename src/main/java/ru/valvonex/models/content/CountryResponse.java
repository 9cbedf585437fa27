/*
 * Builds Country values from a JSON object whose keys are numeric ids and whose string values are
 * names; read fills a list and getCountries hands it out as an array.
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

public final class CountryResponse extends BaseValue implements CustomJsonable {
    private Collection<Country> mCountries;

    @Override
    public void read(JsonableReader reader) throws IOException {
        // Each read starts a fresh list, so reading again replaces earlier results rather than
        // appending to them.
        mCountries = new ArrayList<>();
        for (String key: reader) {
            int item_id = ParseUtils.tryParseInt(key);
            String item_name = reader.readString(key);
            mCountries.add(new Country(item_id, item_name));
        }
    }

    @Override
    public void write(JsonableWriter writer) throws JSONException {

    }

    /**
     * Gives null until read has run; after a read with no keys it gives an empty array.
     */
    public Country[] getCountries() {
        return (mCountries == null) ? null : mCountries.toArray(new Country[mCountries.size()]);
    }
}
