/*
 * Mapped notification_data row holding only its timestamp, read from a cursor and written back
 * under the same column.
 */
package ru.valvonex.models;

import android.content.ContentValues;
import android.database.Cursor;

import ru.valvonex.processor.Value;

/**
 * Row of notification_data; the timestamp is unique there and identifies the row.
 */
public final class NotificationData extends BaseValue {
    private static final String COLUMN_TIMESTAMP = "timestamp";

    @Value
    public long mTimestamp;

    public NotificationData() {
    }

    public NotificationData(final Cursor cursor) {
        // The cursor must include the timestamp column; any other columns are ignored.
        mTimestamp = cursor.getLong(cursor.getColumnIndex(COLUMN_TIMESTAMP));
    }

    public ContentValues getContentValues() {
        final ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_TIMESTAMP, mTimestamp);
        return contentValues;
    }
}
