/*
 * One row of the watch_history table. It is built from a database Cursor or from a content item
 * and its watch provider. getContentValues writes the same five columns back for an insert or
 * update, and toJson turns an array of rows into JSON objects.
 */
package ru.valvonex.models;

import android.content.ContentValues;
import android.database.Cursor;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.valvonex.mapping.Jsoner;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.WatchHistoryProvider;
import ru.valvonex.processor.Value;

public class WatchHistory implements Comparable<WatchHistory> {
    public static final String TABLE = "watch_history";
    public static final String SQL_DELETE = "DELETE FROM watch_history";

    public final static String COLUMN_ID = "_ID";
    /**
     * Selection clause for updates and deletes by id; the id goes in as the single selection
     * argument.
     */
    public final static String CLAUSE_UPDATE = COLUMN_ID + "=?";
    public final static String COLUMN_WATCH_DATE = "watch_date";
    public final static String COLUMN_WATCH_DURATION = "watch_duration";
    protected final static String COLUMN_WATCH_TIME = "watch_time";
    protected final static String COLUMN_DURATION = "duration";

    @Value
    public int id;
    @Value
    public int watch_time;
    @Value
    public int duration;
    @Value
    public long watch_date;

    @Value
    public int watch_duration;

    public WatchHistory() {
    }

    /**
     * getColumnIndex returns -1 for a missing column, so the cursor must include all five columns.
     */
    public WatchHistory(final Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
        watch_time = cursor.getInt(cursor.getColumnIndex(COLUMN_WATCH_TIME));
        duration = cursor.getInt(cursor.getColumnIndex(COLUMN_DURATION));
        watch_date = cursor.getLong(cursor.getColumnIndex(COLUMN_WATCH_DATE));
        watch_duration = cursor.getInt(cursor.getColumnIndex(COLUMN_WATCH_DURATION));
    }

    /**
     * watch_duration is not set here and stays 0.
     */
    public WatchHistory(final IContent content, final WatchHistoryProvider watchHistoryProvider) {
        id = content.getId();
        watch_time = watchHistoryProvider.getWatchTime();
        duration = content.getDurationMinutes();
        watch_date = watchHistoryProvider.getWatchDate();
    }

    public ContentValues getContentValues() {
        final ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ID, id);
        contentValues.put(COLUMN_WATCH_TIME, watch_time);
        contentValues.put(COLUMN_DURATION, duration);
        contentValues.put(COLUMN_WATCH_DATE, watch_date);
        contentValues.put(COLUMN_WATCH_DURATION, watch_duration);
        return contentValues;
    }

    @Override
    public int compareTo(final WatchHistory o) {
        // Orders by id in ascending order; the comparison avoids the overflow that subtracting two
        // ids could cause.
        return o.id > id ? -1 : (id == o.id) ? 0 : 1;
    }

    @Nullable
    public static JSONArray toJson(@Nullable final WatchHistory[] watchHistories) {
        // A null array gives null, and any exception while building, such as a null element, also
        // gives null for the whole array.
        try {
            if (watchHistories == null) {
                return null;
            }
            final JSONArray arr = new JSONArray();
            for (final WatchHistory history : watchHistories) {
                final JSONObject obj = new JSONObject();
                // The id is sent under content_id, not under the _ID column name.
                obj.put("content_id", history.id);
                Jsoner.putIso8601Date(obj, COLUMN_WATCH_DATE, history.watch_date);
                obj.put(WatchHistory.COLUMN_WATCH_TIME, history.watch_time);
                arr.put(obj);
            }
            return arr;
        } catch (Exception e) {
            return null;
        }
    }
}
