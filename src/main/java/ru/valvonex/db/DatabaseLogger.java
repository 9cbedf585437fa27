/*
 * Writes each app log record at once, on the calling thread, through the Database singleton;
 * nothing is buffered.
 */
package ru.valvonex.db;

import ru.valvonex.logging.applog.IAppLogger;
import ru.valvonex.models.AppLog;

/**
 * Keeps application log records in the SDK database, where L.buildAppLog reads them back.
 */
public class DatabaseLogger implements IAppLogger {

    @Override
    public void log(final AppLog appLog) {
        Database.getInstance().insertAppLog(appLog);
    }
}
