/*
 * Read access to stored AppLog records, either all or filtered by date.
 */
package ru.valvonex.logging.applog;

import java.util.Date;

import ru.valvonex.models.AppLog;

public interface ILogDatabase {

    AppLog[] getAppLog();

    AppLog[] getAppLogFromDate(Date date);
}
