/*
 * Maps a report to and from the SQLite table report. The Cursor constructor reads one row,
 * getContentValues turns any BaseReport into column values for an insert, and the SQL constants
 * create the table, select every row and delete by id. Reports loaded this way always count as
 * needing to be sent.
 */
package ru.valvonex.models.report;

import android.content.ContentValues;
import android.database.Cursor;

import ru.valvonex.processor.Value;

public final class DatabaseReport extends BaseReport {
    private static final String COLUMN_UID = "uid";
    private static final String COLUMN_APP_VERSION = "app_version";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_EMAIL = "email";
    private static final String COLUMN_SUBJECT = "subject";
    private static final String COLUMN_BODY = "body";

    public static final String TABLE = "report";

    private static final String COLUMN_ID = "id";
    @Value
    public int id;

    public DatabaseReport() {
        super();
    }

    /**
     * The cursor must already sit on a row that has every column named here, such as one from
     * SQL_SELECT. appLog and the flags are not read, so they keep their defaults and appLog stays
     * null.
     */
    public DatabaseReport(Cursor c) {
        appVersion = c.getInt(c.getColumnIndex(COLUMN_APP_VERSION));
        name = c.getString(c.getColumnIndex(COLUMN_NAME));
        email = c.getString(c.getColumnIndex(COLUMN_EMAIL));
        subject = c.getString(c.getColumnIndex(COLUMN_SUBJECT));
        body = c.getString(c.getColumnIndex(COLUMN_BODY));
        uid = c.getString(c.getColumnIndex(COLUMN_UID));
        id = c.getInt(c.getColumnIndex(COLUMN_ID));
    }

    /**
     * id is left out so the AUTOINCREMENT key assigns it on insert. appLog and the flags have no
     * column and are not stored.
     */
    public static ContentValues getContentValues(BaseReport report) {
        final ContentValues cv = new ContentValues();
        cv.put(COLUMN_APP_VERSION, report.appVersion);
        cv.put(COLUMN_NAME, report.name);
        cv.put(COLUMN_EMAIL, report.email);
        cv.put(COLUMN_SUBJECT, report.subject);
        cv.put(COLUMN_BODY, report.body);
        cv.put(COLUMN_UID, report.uid);
        return cv;
    }

    public static final String SQL_CREATE = "CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_APP_VERSION + " INTEGER," + COLUMN_NAME + " TEXT," + COLUMN_EMAIL + " TEXT," + COLUMN_SUBJECT + " TEXT," + COLUMN_BODY + " TEXT," + COLUMN_UID + " TEXT);";

    /**
     * The caller binds the row id as the single selection argument.
     */
    public static final String CLAUSE_DELETE = COLUMN_ID + " = ? ";

    public static final String SQL_SELECT = "SELECT * FROM " + DatabaseReport.TABLE;

    @Override
    public boolean needToBuildAppLog() {
        // A row read from the table never carries appLog, so this is true right after loading
        // until a log is assigned.
        return appLog == null;
    }

    @Override
    public boolean needToSend() {
        return true;
    }
}
