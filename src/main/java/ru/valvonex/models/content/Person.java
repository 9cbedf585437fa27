/*
 * Models a person read from JSON with id, names, biography and an optional portrait, plus videos
 * and a URL-scheme flag that have no JSON key. Equality and hash use id only. Avatar URLs are the
 * portrait path with an optional suffix appended.
 */
package ru.valvonex.models.content;

import android.text.TextUtils;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public class Person extends BaseValue {

    private static final String ID = "id",
            NAME = "name",
            ENG_TITLE = "eng_title",
            BIO = "bio",
            PORTRAIT = "portrait";

    @Value(jsonKey = ID)
    public int id;

    @Value(jsonKey = NAME)
    public String name;

    @Value(jsonKey = ENG_TITLE)
    public String eng_title;

    @Value(jsonKey = BIO)
    public String bio;

    @Value(jsonKey = PORTRAIT)
    public Portrait portrait;
    @Value
    public String[] videos;
    @Value
    public boolean isOpenFromUrlScheme;

    public Person() {
        super();
        id = 0;
        name = null;
        eng_title = null;
        bio = null;
        portrait = null;
        isOpenFromUrlScheme = false;
    }

    /**
     * Null when the portrait or its path is missing or empty, so callers never get an empty
     * string.
     */
    public String getAvatar() {
        return portrait != null && !TextUtils.isEmpty(portrait.path) ? portrait.path : null;
    }

    /**
     * Appends imageType to the path, e.g. path "x" and "_small" give "x_small"; stays null when
     * there is no path.
     */
    public String getAvatar(final String imageType) {
        final String url = getAvatar();
        return url != null ? url + imageType : null;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof Person && ((Person) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
