/*
 * Holds a set of parameters: six boolean flags, numeric ids, a quality enum, an ownership enum, a
 * URL and a certificate key. The Bundle constructor and toBundle move the values through an
 * Android Bundle using the same keys. The @Value annotations bind the fields to JSON keys. The
 * custom JSON read fills only the boolean flags.
 */
package ru.valvonex.models;

import android.os.Bundle;
import androidx.annotation.NonNull;

import java.io.IOException;

import org.json.JSONException;

import ru.valvonex.mapping.CustomJsonable;
import ru.valvonex.mapping.JsonableReader;
import ru.valvonex.mapping.JsonableWriter;
import ru.valvonex.models.billing.OwnershipType;
import ru.valvonex.models.billing.ProductQuality;
import ru.valvonex.processor.Value;

public final class ActionParams extends BaseValue implements CustomJsonable {

    // Tokens
    private static final String QUALITY = "quality";
    private static final String OWNERSHIP_TYPE = "ownership_type";
    private static final String URL = "url";
    private static final String CERTIFICATE_KEY = "certificate_key";

    // Fields
    private static final String PLAY = "play";
    private static final String TRAILER = "trailer";
    private static final String PURCHASE_OPTIONS = "purchase_options";
    private static final String BUY = "buy";
    private static final String AUTO = "auto";
    private static final String RATE = "rate";
    private static final String ID = "id";
    private static final String SEASON = "season";
    private static final String EPISODE = "episode";
    private static final String TRAILER_ID = "trailer_id";

    @Value(jsonKey = PLAY)
    public boolean play;

    @Value(jsonKey = TRAILER)
    public boolean trailer;

    @Value(jsonKey = PURCHASE_OPTIONS)
    public boolean purchase_options;

    @Value(jsonKey = BUY)
    public boolean buy;

    @Value(jsonKey = AUTO)
    public boolean auto;

    @Value(jsonKey = RATE)
    public boolean rate;

    @Value(jsonKey = ID)
    public int id;

    @Value(jsonKey = SEASON)
    public int season;

    @Value
    public int episode;

    @Value(jsonKey = TRAILER_ID)
    public int trailer_id;

    @Value(fieldIsEnum = true, jsonKey = QUALITY)
    public ProductQuality quality;

    @Value(fieldIsEnum = true, jsonKey = OWNERSHIP_TYPE)
    public OwnershipType ownership_type;

    @Value(jsonKey = URL)
    public String url;

    @Value(jsonKey = CERTIFICATE_KEY)
    public String certificate_key;

    @Override
    public void read(JsonableReader reader) throws IOException {
        play = reader.readBoolean(PLAY);
        trailer = reader.readBoolean(TRAILER);
        purchase_options = reader.readBoolean(PURCHASE_OPTIONS);
        buy = reader.readBoolean(BUY);
        auto = reader.readBoolean(AUTO);
        rate = reader.readBoolean(RATE);
    }

    @Override
    public void write(JsonableWriter writer) throws JSONException {

    }

    /**
     * Leaves every field at its default of false, 0 or null.
     */
    public ActionParams() {

    }

    /**
     * Keys missing from the Bundle read as false, 0 or null, because those are the Bundle getters'
     * defaults. The enums are rebuilt from their stored string tokens through each enum's
     * fromString.
     */
    public ActionParams(Bundle data) {
        play = data.getBoolean(PLAY);
        trailer = data.getBoolean(TRAILER);
        purchase_options = data.getBoolean(PURCHASE_OPTIONS);
        buy = data.getBoolean(BUY);
        auto = data.getBoolean(AUTO);
        rate = data.getBoolean(RATE);
        id = data.getInt(ID);
        season = data.getInt(SEASON);
        episode = data.getInt(EPISODE);
        trailer_id = data.getInt(TRAILER_ID);

        String qualityStr = data.getString(QUALITY);
        quality = ProductQuality.fromString(qualityStr);

        String ownershipTypeStr = data.getString(OWNERSHIP_TYPE);
        ownership_type = OwnershipType.fromString(ownershipTypeStr);

        url = data.getString(URL);
        certificate_key = data.getString(CERTIFICATE_KEY);
    }


    /**
     * Writes exactly the keys the Bundle constructor reads, with the enums stored as their tokens.
     */
    public void toBundle(@NonNull Bundle data) {
        data.putBoolean(PLAY, play);
        data.putBoolean(TRAILER, trailer);
        data.putBoolean(PURCHASE_OPTIONS, purchase_options);
        data.putBoolean(BUY, buy);
        data.putBoolean(AUTO, auto);
        data.putBoolean(RATE, rate);
        data.putInt(ID, id);
        data.putInt(SEASON, season);
        data.putInt(EPISODE, episode);
        data.putInt(TRAILER_ID, trailer_id);

        // The null checks avoid calling getToken on an unset enum; the key is still written and
        // holds null.
        data.putString(QUALITY, (quality == null ? null : quality.getToken()));
        data.putString(OWNERSHIP_TYPE, (ownership_type == null ? null : ownership_type.getToken()));
        data.putString(URL, url);
        data.putString(CERTIFICATE_KEY, certificate_key);
    }
}
