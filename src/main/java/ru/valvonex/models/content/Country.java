/*
 * Maps a country between a SQLite row, ContentValues and an in-memory value. Rows come in through
 * the Cursor constructor and go back out through getContentValues, and both use the two column
 * names that SQL_CREATE defines. Equality and hashing use only id, while sorting uses name.
 */
package ru.valvonex.models.content;

import android.content.ContentValues;
import android.database.Cursor;
import androidx.annotation.NonNull;

import ru.valvonex.models.BaseValue;
import ru.valvonex.processor.Value;

public final class Country extends BaseValue implements Comparable<Country> {

    @Value
    public int id;
    @Value
    public String name;

    public static final String TABLE = "country";

    private static final String COLUMN_NAME = "name";

    public static final String COLUMN_ID = "_id";

    /**
     * getContentValues always puts id, so an insert supplies the _id key itself instead of letting
     * AUTOINCREMENT choose one.
     */
    public static final String SQL_CREATE = "CREATE TABLE " + TABLE + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_NAME + " TEXT);";

    public Country() {
        super();
    }

    public Country(int id, String name) {
        super();
        this.id = id;
        this.name = name;
    }

    /**
     * The cursor must already be positioned on a row that has both the _id and name columns.
     */
    public Country(Cursor c) {
        this(c.getInt(c.getColumnIndex(COLUMN_ID)), c.getString(c.getColumnIndex(COLUMN_NAME)));
    }

    public ContentValues getContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID, id);
        cv.put(COLUMN_NAME, name);

        return cv;
    }

    /**
     * Sorts by name with String.compareTo, so both names must be non-null.
     */
    @Override
    public int compareTo(@NonNull Country another) {
        return name.compareTo(another.name);
    }

    /**
     * Each call returns a fresh entry with id 0 and a fixed label; since equals checks only id, it
     * equals any other country whose id is 0.
     */
    public static Country getDefaultCountry() {
        final Country country = new Country();
        country.id = 0;
        country.name = "Все страны";
        return country;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Country && ((Country) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
