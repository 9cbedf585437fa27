/*
 * Extends a WatchHistory row with compilation_id, season and episode, which are read from and
 * written to three extra columns on top of the parent's.
 */
package ru.valvonex.models;

import android.content.ContentValues;
import android.database.Cursor;

import ru.valvonex.processor.Value;

/**
 * Watch history row that also keeps the serial position (compilation, season, episode).
 */
public final class IviWatchHistory extends WatchHistory {
    private final static String COLUMN_COMPILATION_ID = "compilation_id";
    private final static String COLUMN_SEASON = "season";
    private final static String COLUMN_EPISODE = "episode";

    @Value
    public int compilation_id;
    @Value
    public int season;
    @Value
    public int episode;

    public IviWatchHistory() {
    }

    public IviWatchHistory(final Cursor cursor) {
        // The parent reads its own columns first; the same cursor must also contain the three
        // serial columns.
        super(cursor);
        compilation_id = cursor.getInt(cursor.getColumnIndex(COLUMN_COMPILATION_ID));
        season = cursor.getInt(cursor.getColumnIndex(COLUMN_SEASON));
        episode = cursor.getInt(cursor.getColumnIndex(COLUMN_EPISODE));
    }

    @Override
    public ContentValues getContentValues() {
        // Starts from the parent's values so that one ContentValues carries every column of the
        // row.
        final ContentValues contentValues = super.getContentValues();
        contentValues.put(COLUMN_COMPILATION_ID, compilation_id);
        contentValues.put(COLUMN_SEASON, season);
        contentValues.put(COLUMN_EPISODE, episode);
        return contentValues;
    }
}
