/*
 * Builds an AppLog from the cursor's current row by copying eight columns into the inherited
 * fields.
 */
package ru.valvonex.models;

import android.database.Cursor;

/**
 * App log record read back from table_app_log.
 */
public final class IviAppLog extends AppLog {

    public IviAppLog(final Cursor cursor) {
        // getColumnIndex returns -1 for a missing column, so the query must select all eight; note
        // that the response_date column fills responseTime.
        requestDate = cursor.getLong(cursor.getColumnIndex("request_date"));
        requestType = cursor.getString(cursor.getColumnIndex("request_type"));
        httpMethod = cursor.getString(cursor.getColumnIndex("http_method"));
        requestUrl = cursor.getString(cursor.getColumnIndex("request_url"));
        params = cursor.getString(cursor.getColumnIndex("request_params"));
        responseCode = cursor.getInt(cursor.getColumnIndex("response_code"));
        responseMessage = cursor.getString(cursor.getColumnIndex("response_message"));
        responseTime = cursor.getLong(cursor.getColumnIndex("response_date"));
    }
}
