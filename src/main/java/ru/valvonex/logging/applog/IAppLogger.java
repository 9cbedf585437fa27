/*
 * Single-method sink for AppLog records; DatabaseLogger is one implementation, storing them in the
 * SDK database.
 */
package ru.valvonex.logging.applog;

import ru.valvonex.models.AppLog;

/**
 * Receiver of application log records.
 */
public interface IAppLogger {
    void log(AppLog appLog);
}
