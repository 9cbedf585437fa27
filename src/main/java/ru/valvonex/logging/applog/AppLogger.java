/*
 * Singleton logger that turns strings and throwables into AppLog records and passes them to an
 * optional custom IAppLogger. Each message goes through log(AppLog), which drops it unless the
 * static sEnableLogging flag is on and a custom logger has been set.
 */
package ru.valvonex.logging.applog;

import ru.valvonex.logging.L;
import ru.valvonex.models.AppLog;

public class AppLogger implements IAppLogger {
    private static AppLogger sInstance = null;
    /**
     * Global switch, off by default. It is checked only in log(AppLog), so the convenience
     * overloads still build an AppLog before it is discarded.
     */
    public static boolean sEnableLogging = false;

    /**
     * Receives every record that passes the enable check. While it is null, records are silently
     * dropped.
     */
    private IAppLogger mCustomLogger;

    public synchronized static AppLogger getInstance() {
        if (sInstance == null) {
            sInstance = new AppLogger();
        }
        return sInstance;
    }

    private AppLogger() {
    }

    public void setCustomLogger(IAppLogger customLogger) {
        mCustomLogger = customLogger;
    }

    public void log(Throwable t){
        AppLog log = new AppLog();
        log.setRequestDate(System.currentTimeMillis());
        log.setRequestType("error");
        // The message is the throwable's toString, a colon, then the L.getStackTrace(t) text.
        log.setResponseMessage(t.toString() + ":" + L.getStackTrace(t));
        log(log);
    }

    public void log(String message){
        AppLog log = new AppLog();
        log.setRequestDate(System.currentTimeMillis());
        log.setRequestType("log");
        log.setResponseMessage(message);
        log(log);
    }

    @Override
    public void log(AppLog appLog) {
        if (!sEnableLogging) return;

        if (mCustomLogger != null) {
            mCustomLogger.log(appLog);
        }
    }
}
