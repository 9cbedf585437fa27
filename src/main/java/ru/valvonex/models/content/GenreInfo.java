/*
 * Genre header mapped from JSON together with its branding list, plus a derived field that holds
 * the branding to use.
 */
package ru.valvonex.models.content;

import java.io.IOException;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;

public final class GenreInfo extends BaseValue implements CustomJsonable {

    private static final String ID = "id";
    private static final String TITLE = "title";
    private static final String BRANDING = "branding";

    @Value(jsonKey = ID)
    public int id;

    @Value(jsonKey = TITLE)
    public String title = null;

    @Value(jsonKey = BRANDING)
    public Branding[] branding = null;

    @Value
    public Branding brandingForUse = null;

    /**
     * Consumes nothing from reader; it only copies the first branding entry into brandingForUse.
     * So branding must already be filled when read runs, and brandingForUse stays null when the
     * list is empty.
     */
    @Override
    public void read(JsonableReader reader) throws IOException {
        if (!ArrayUtils.isEmpty(branding)) {
            brandingForUse = branding[0];
        }
    }

    @Override
    public void write(JsonableWriter writer) throws JSONException {

    }
}
