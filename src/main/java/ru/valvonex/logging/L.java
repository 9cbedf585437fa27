/*
 * Provides static logging: most calls capture the caller's stack trace on the calling thread, then
 * post formatting and Log output to a single background "logger" thread. Because of that, output
 * appears in post order and formatting work stays off the caller's thread. The flags isLoging,
 * isLogingSpec and isLogingInfo, together with MIN_PRIORITY and PRIORITY, decide which calls
 * produce output. The l family also copies its lines into AppLogger. buildAppLog and
 * buildAppLogFromDate run synchronously and build a size-limited text report from logcat output
 * and the app log database.
 */
package ru.valvonex.logging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.valvonex.logging.applog.AppLogger;
import ru.valvonex.logging.applog.ILogDatabase;
import ru.valvonex.models.AppLog;
import ru.valvonex.models.LogMode;
import ru.valvonex.tools.EventBus;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.DateUtils;
import ru.valvonex.utils.IoUtils;
import ru.valvonex.utils.ShellUtils;

public final class L {
    /**
     * Most e, d, ee and i variants log only when this is 0, or 0 or less. d(int, String) and
     * dTag(int, …) instead skip any priority below it.
     */
    public static int MIN_PRIORITY = 0;
    public static boolean isLogingFile;
    public static boolean isLoging = true;
    public static boolean isLogingSpec = true;
    public static boolean isLogingInfo = true;

    /**
     * l(priority, …) logs only when PRIORITY > priority, so PRIORITY = 3 enables l1 to l3
     * (priorities 0 to 2) and silences l4 to l8.
     */
    public static int PRIORITY = 0;
    /**
     * The thread is started in an instance initializer before getLooper is called. Every posted
     * Runnable then runs serially on this one thread.
     */
    private static final Handler LOGGER_HANDLER = new Handler((new HandlerThread("logger") {{
        start();
    }}).getLooper());
    private static final String UNKNOWN_CLASS = "UNKNOWN_CLASS";
    private static final String LOG_TIME_PATTERN = "hh:mm:ss.SSS";
    /**
     * Every use of this formatter in this class happens inside a Runnable on the logger thread.
     * That matters because SimpleDateFormat is not thread-safe.
     */
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat(LOG_TIME_PATTERN);

    private static final String[] LOGCAT_TIME_FILTER_SHELL_COMMAND = new String[]{"logcat", "-t"};
    private static final String LOGCAT_SHELL_COMMAND = "logcat -d -v threadtime";

    /**
     * In ALL mode the size limit is split 70% for logcat and 30% for the app log.
     */
    private static final float PART_OF_LOGCAT_IN_LOG = 0.7f;
    private static final float PART_OF_APPLOG_IN_LOG = 0.3f;

    private static final String LOG_STRINGS_SEPARATOR = "\r\n";
    private static final String LOG_DELIMITER_LINE = LOG_STRINGS_SEPARATOR + "------------------------------------------------------------------------" + LOG_STRINGS_SEPARATOR;

    private static final String LOG_ADB_HEADER = LOG_DELIMITER_LINE + "adblog >>>" + LOG_DELIMITER_LINE;
    private static final String LOG_ADB_FOOTER = LOG_DELIMITER_LINE + "<<< adblog" + LOG_DELIMITER_LINE;
    private static final String LOG_APP_HEADER = LOG_DELIMITER_LINE + "applog >>>" + LOG_DELIMITER_LINE;
    private static final String LOG_APP_FOOTER = LOG_DELIMITER_LINE + "<<< applog" + LOG_DELIMITER_LINE;
    private static final String LOG_PARTS_SEPARATOR = LOG_STRINGS_SEPARATOR + LOG_STRINGS_SEPARATOR + LOG_STRINGS_SEPARATOR + LOG_STRINGS_SEPARATOR;

    /**
     * Sizes are measured in bytes of the default charset, the same way addLog measures each line,
     * so the report limit is a byte budget.
     */
    private static final int LOG_APP_HEADER_AND_FOOTER_SIZE = LOG_APP_HEADER.getBytes().length + LOG_APP_FOOTER.getBytes().length;
    private static final int LOG_ADB_HEADER_AND_FOOTER_SIZE = LOG_ADB_HEADER.getBytes().length + LOG_ADB_FOOTER.getBytes().length;
    private static final int LOG_PARTS_SEPARATOR_SIZE = LOG_PARTS_SEPARATOR.getBytes().length;

    /**
     * Dumps logcat on the logger thread and sends it to Crashlytics.log one line at a time. A
     * failing shell call yields nothing, and a failure on one line is swallowed so the remaining
     * lines are still sent.
     */
    public static void writeLogcatToFabric() {
        LOGGER_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                String[] logcatResult = null;
                try {
                    logcatResult = ShellUtils.getShellExecOutput(LOGCAT_SHELL_COMMAND);
                } catch (Exception ignored) {
                }
                if (logcatResult != null) {
                    for (String logcatLine : logcatResult) {
                        try {
                            Crashlytics.log(logcatLine);
                        } catch (Throwable throwable) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, including the logcat shell call. For example, with logSizeLimit
     * 10000 in ALL mode, logcat gets (int)(10000 * 0.7) = 7000 bytes and the app log gets 3000. In
     * LOGCAT or MAPI mode, the single part gets the whole 10000.
     */
    public static String buildAppLog(final int logSizeLimit,
                                     final LogMode logMode,
                                     final ILogDatabase logDatabase) {
        final StringBuilder appLog = new StringBuilder();

        if ((logMode == LogMode.ALL) || (logMode == LogMode.LOGCAT)) {
            final String[] logcatResult = ShellUtils.getShellExecOutput(LOGCAT_SHELL_COMMAND);

            final int maxLogcatSize = logMode == LogMode.LOGCAT ? logSizeLimit : (int) (logSizeLimit * PART_OF_LOGCAT_IN_LOG);
            // reverse = true walks from the end of the output, so the newest lines are kept when
            // the budget runs out, and they appear newest first.
            addLog(logcatResult, true, appLog, maxLogcatSize, LOG_ADB_HEADER, LOG_ADB_FOOTER, LOG_ADB_HEADER_AND_FOOTER_SIZE);
        }
        if ((logMode == LogMode.ALL) || (logMode == LogMode.MAPI)) {
            final AppLog[] logs = logDatabase.getAppLog();

            final int maxAppLogSize = logMode == LogMode.MAPI ? logSizeLimit : (int) (logSizeLimit * PART_OF_APPLOG_IN_LOG);
            // reverse = false keeps records from the start of the array in the order the database
            // returns them.
            addLog(logs, false, appLog, maxAppLogSize, LOG_APP_HEADER, LOG_APP_FOOTER, LOG_APP_HEADER_AND_FOOTER_SIZE);
        }

        return appLog.toString();
    }

    /**
     * Works like buildAppLog, but only takes logcat output since the given date, via "logcat -t
     * <formatted date>", and only database records from that date on.
     */
    public static String buildAppLogFromDate(final int logSizeLimit,
                                             final LogMode logMode,
                                             final ILogDatabase logDatabase,
                                             final Date date) {
        final StringBuilder appLog = new StringBuilder();

        if ((logMode == LogMode.ALL) || (logMode == LogMode.LOGCAT)) {
            final String[] logcatResult = ShellUtils.getShellExecOutputFromArray(ArrayUtils.concat(LOGCAT_TIME_FILTER_SHELL_COMMAND, new String[]{DateUtils.formatLogcatDate(date)}));

            final int maxLogcatSize = logMode == LogMode.LOGCAT ? logSizeLimit : (int) (logSizeLimit * PART_OF_LOGCAT_IN_LOG);
            addLog(logcatResult, true, appLog, maxLogcatSize, LOG_ADB_HEADER, LOG_ADB_FOOTER, LOG_ADB_HEADER_AND_FOOTER_SIZE);
        }
        if ((logMode == LogMode.ALL) || (logMode == LogMode.MAPI)) {
            final AppLog[] logs = logDatabase.getAppLogFromDate(date);

            final int maxAppLogSize = logMode == LogMode.MAPI ? logSizeLimit : (int) (logSizeLimit * PART_OF_APPLOG_IN_LOG);
            addLog(logs, false, appLog, maxAppLogSize, LOG_APP_HEADER, LOG_APP_FOOTER, LOG_APP_HEADER_AND_FOOTER_SIZE);
        }

        return appLog.toString();
    }

    /**
     * Always records the exception in AppLogger, then calls e(String, Exception). That method
     * applies its own isLoging && MIN_PRIORITY == 0 gate, so the || here does not widen the
     * output. Since that call runs on the logger thread, the stack it captures is the logger
     * thread's, and the caller found is this Runnable.
     */
    public static void e(final Exception e) {
        LOGGER_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                AppLogger.getInstance().log(e);
                if (isLoging || MIN_PRIORITY == 0)
                    e("error", e);
            }
        });
    }

    /**
     * Calls e(String, Exception) with a null exception, whose stricter gate decides output; the
     * same holds for e(float).
     */
    public static void e(final int value) {
        if (isLoging || MIN_PRIORITY == 0)
            e("int value = " + value, null);
    }

    public static void e(final float value) {
        if (isLoging || MIN_PRIORITY == 0)
            e("float value = " + value, null);
    }

    public static void e(final boolean value) {
        if (isLoging && MIN_PRIORITY == 0)
            e("boolean value = " + value, null);
    }

    public static void e(final String message) {
        if (isLoging && MIN_PRIORITY == 0)
            e(message, null);
    }

    /**
     * The stack is captured now because the caller's frames would be gone on the logger thread.
     * trace then finds the first frame after d.
     */
    public static void d(final String message) {
        if (isLoging && MIN_PRIORITY == 0) {
            final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            LOGGER_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    final StackTraceElement caller = trace("d", stackTrace);
                    Log.d(caller != null ? caller.getClassName() : UNKNOWN_CLASS, composeLogMessage(caller, message).toString());
                }
            });
        }
    }

    /**
     * l1 to l8 map to priorities 0 to 7. Each one adds a direct call frame, and that frame shifts
     * which frames l prints.
     */
    public static void l1(final Object... messages) {
        if (PRIORITY > 0) l(0, messages);
    }

    public static void l2(final Object... messages) {
        if (PRIORITY > 1) l(1, messages);
    }

    public static void l3(final Object... messages) {
        if (PRIORITY > 2) l(2, messages);
    }

    public static void l4(final Object... messages) {
        if (PRIORITY > 3) l(3, messages);
    }

    public static void l5(final Object... messages) {
        if (PRIORITY > 4) l(4, messages);
    }

    public static void l6(final Object... messages) {
        if (PRIORITY > 5) l(5, messages);
    }

    public static void l7(final Object... messages) {
        if (PRIORITY > 6) l(6, messages);
    }

    public static void l8(final Object... messages) {
        if (PRIORITY > 7) l(7, messages);
    }

    /**
     * Line format: threadId TAB method(Class.java:line) for up to two frames TAB message TAB time
     * TAB. The tag is "ru.valvonex.log." plus the priority, and the line is also passed to
     * AppLogger. The timestamp is taken at call time, not when the Runnable runs.
     */
    public static void l(final int priority, final Object... messages) {
        if (PRIORITY > priority) {
            final long currentTimeMillis = System.currentTimeMillis();
            final Thread thread = Thread.currentThread();
            final StackTraceElement[] elements = thread.getStackTrace();
            LOGGER_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    final DateFormat format = getLogTimeFormat();
                    final String date = format.format(new Date(currentTimeMillis));
                    final String msg = ArrayUtils.toString(messages);
                    final StringBuilder trace = new StringBuilder();
                    trace.append(thread.getId()).append("\t");
                    // Uses fixed stack indexes 4 and 5, clamped to the array length. For 10 frames
                    // it prints elements 4 and 5; for 5 frames it prints only element 4.
                    for (int i = Math.min(4, elements.length - 1); i < Math.min(6, elements.length); i++) {
                        final StackTraceElement element = elements[i];
                        final String clazz = getClassName(element);
                        trace.append(element.getMethodName()).append("(").append(clazz).append(".java:").append(element.getLineNumber()).append(")").append("\t");
                    }
                    trace.append(msg).append("\t").append(date).append("\t");
                    final StackTraceElement caller = elements[Math.min(4, elements.length - 1)];
                    final String message = trace.toString();
                    Log.d("ru.valvonex.log." + priority, message);
                    AppLogger.getInstance().log(message);
                }
            });
        }
    }

    /**
     * Returns the simple class name cut at the first '$', so "a.b.Foo$1" gives "Foo".
     */
    public static String getClassName(final StackTraceElement element) {
        final String packageWithClass = element.getClassName();
        final String[] split = packageWithClass.split("\\.");
        return trimAnonymous(split[split.length - 1]);
    }

    public static void ee(final String message) {
        if (isLogingSpec && MIN_PRIORITY == 0) {
            final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            LOGGER_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    final StackTraceElement caller = trace("ee", stackTrace);
                    Log.e(caller != null ? caller.getClassName() : UNKNOWN_CLASS, composeLogMessage(caller, message).toString());
                }
            });
        }
    }

    /**
     * Gated by isLogingSpec, and MIN_PRIORITY may be 0 or less, unlike ee(String), which needs
     * exactly 0.
     */
    public static void ee(final Object... messages) {
        if (isLogingSpec && MIN_PRIORITY <= 0)
            log("ee", messages);
    }

    /**
     * AppLogger receives the exception whatever the flags. The Log.e output is a separate post
     * queued after it, so the two run in that order.
     */
    public static void ee(final Exception e) {
        LOGGER_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                AppLogger.getInstance().log(e);
            }
        });
        if (isLogingSpec && MIN_PRIORITY == 0) {
            final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            LOGGER_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    final StackTraceElement caller = trace("ee", stackTrace);
                    Log.e(caller != null ? caller.getClassName() : UNKNOWN_CLASS, composeLogMessage(caller).toString(), e);
                }
            });
        }
    }

    public static void e(final Object... messages) {
        if (isLoging && MIN_PRIORITY <= 0)
            log("e", messages);
    }

    /**
     * With MIN_PRIORITY 2, priority 1 is skipped while 2 and above are logged. trace then looks
     * for the frame after "d".
     */
    public static void d(final int priority, final String message) {
        if (!isLoging) return;
        if (priority < MIN_PRIORITY) return;
        log("d", message);
    }

    public static void d(final Object... messages) {
        if (isLoging && MIN_PRIORITY <= 0)
            log("d", messages);
    }

    public static void i(final Object... messages) {
        if (isLogingInfo && MIN_PRIORITY <= 0) {
            log("i", messages);
        }
    }

    /**
     * Uses the fixed tag "Billing", and trace locates the caller by the frame after "billing".
     */
    public static void billing(final Object... messages) {
        if (isLoging && MIN_PRIORITY <= 0) {
            logDWithTag("billing", "Billing", messages);
        }
    }

    public static void dTag(final String tag, final Object... messages) {
        if (isLoging && MIN_PRIORITY <= 0)
            logDWithTag("dTag", tag, messages);
    }

    public static void dTag(final int priority, final String tag, final Object... messages) {
        if (!isLoging) return;
        if (priority < MIN_PRIORITY) return;
        logDWithTag("dTag", tag, messages);
    }

    /**
     * When e is non-null, device parameters are written to Crashlytics first. Any Throwable from
     * that step, including a missing EventBus instance, is swallowed so the Log.e still happens.
     */
    public static void e(final String message, final Exception e) {
        if (isLoging && MIN_PRIORITY == 0) {
            final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            LOGGER_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    final StackTraceElement caller = trace("e", stackTrace);
                    final StringBuilder stringBuilder = composeLogMessage(caller, message);
                    if (e == null) {
                        Log.e(caller != null ? caller.getClassName() : UNKNOWN_CLASS, stringBuilder.toString());
                    } else {
                        try {
                            DeviceParametersLogger.writeCrashlyticsDeviceParameters(EventBus.getInst().getApplicationContext());
                        } catch (final Throwable ignored) {
                        }
                        Log.e(caller != null ? caller.getClassName() : UNKNOWN_CLASS, stringBuilder.toString(), e);
                    }
                }
            });
        }
    }

    /**
     * The logged text holds only caller location, version and time, and the exception is attached
     * when non-null.
     */
    public static void eTag(final String tag, final Exception e) {
        if (isLoging && MIN_PRIORITY == 0) {
            final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            LOGGER_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    final StackTraceElement caller = trace("eTag", stackTrace);
                    final StringBuilder stringBuilder = composeLogMessage(caller);
                    if (e == null) {
                        Log.e(tag, stringBuilder.toString());
                    } else {
                        Log.e(tag, stringBuilder.toString(), e);
                    }
                }
            });
        }
    }

    public static void eTag(final String tag, final Object... messages) {
        if (isLoging && MIN_PRIORITY <= 0)
            logEWithTag("eTag", tag, messages);
    }

    /**
     * Runs "logcat -d" synchronously and returns its output, with lines joined by the platform
     * line separator. An IOException from starting or reading the process is rethrown unchecked.
     */
    public static String getAllLogs() {
        final Process logsProcess;
        try {
            logsProcess = Runtime.getRuntime().exec(new String[]{"logcat", "-d"});
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }

        // With no arguments this resolves to d(Object...) with an empty array, which logs only the
        // caller location and time.
        d();

        try {
            return IoUtils.readString(logsProcess.getInputStream(), System.getProperty("line.separator"), true);
        } catch (final IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The first call resolves to ee(String). The others go to ee(Object...), with the byte count
     * boxed as a Long.
     */
    public static void logMemory(final String prefix) {
        ee(prefix);
        ee("Free memory: ", Runtime.getRuntime().freeMemory());
        ee("Total memory: ", Runtime.getRuntime().totalMemory());
        ee("Max memory: ", Runtime.getRuntime().maxMemory());
    }

    /**
     * A NoClassDefFoundError during printing is swallowed, so whatever had been written until then
     * is returned.
     */
    public static String getStackTrace(final Throwable throwable) {
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        try {
            throwable.printStackTrace(printWriter);
        } catch (final NoClassDefFoundError ignored) {
        }
        return result.toString();
    }

    private static DateFormat getLogTimeFormat() {
        return SIMPLE_DATE_FORMAT;
    }

    private static String trimAnonymous(final String input) {
        final int anonymous = input.indexOf('$');
        if (anonymous == -1) {
            return input;
        } else {
            return input.substring(0, anonymous);
        }
    }

    /**
     * Returns null when either the EventBus instance or its context is missing.
     */
    private static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        PackageInfo packageInfo = null;
        Context context = null;
        final EventBus instance = EventBus.getInst();
        if (instance != null) {
            context = EventBus.getInst().getApplicationContext();
        }
        if (context != null) {
            final PackageManager manager = context.getPackageManager();
            packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
        }
        return packageInfo;
    }

    private static StringBuilder composeLogMessage(final StackTraceElement caller, final Object... messages) {
        final Date currentTime = new Date(System.currentTimeMillis());
        final StringBuilder message = new StringBuilder();
        for (final Object msg : messages) message.append(msg);
        message.append(" (");
        if (caller != null) {
            message.append(caller.getMethodName());
            message.append(':');
            message.append(caller.getLineNumber());
            message.append(" ");
        }
        try {
            final PackageInfo packageInfo = getPackageInfo();
            if (packageInfo != null) {
                message.append("ver: ").append(packageInfo.versionName).append("; ");
                message.append("code: ").append(packageInfo.versionCode).append("; ");
            }
        } catch (final PackageManager.NameNotFoundException ignored) {
        } catch (final Exception ignored) {
        }
        message.append(getLogTimeFormat().format(currentTime));
        message.append(')');
        return message;
    }

    /**
     * The stack must be captured on the calling thread, because the posted Runnable only sees the
     * logger thread's stack.
     */
    private static void log(final String callingMethod, final Object... messages) {
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        LOGGER_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                final StackTraceElement caller = trace(callingMethod, stackTrace);
                Log.d(caller != null ? caller.getClassName() : UNKNOWN_CLASS, composeLogMessage(caller, messages).toString());
            }
        });
    }

    private static void logDWithTag(final String callingMethod, final String tag, final Object... messages) {
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        LOGGER_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                final StackTraceElement caller = trace(callingMethod, stackTrace);
                Log.d(tag, composeLogMessage(caller, messages).toString());
            }
        });
    }

    private static void logEWithTag(final String callingMethod, final String tag, final Object... messages) {
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        LOGGER_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                final StackTraceElement caller = trace(callingMethod, stackTrace);
                Log.e(tag, composeLogMessage(caller, messages).toString());
            }
        });
    }

    /**
     * Returns the first frame after the first run of frames named callingMethod, matching on
     * method name only. For example, for [getStackTrace, log, d, d, Foo.bar] with "d", both d
     * frames are passed and Foo.bar is returned. Returns null when no frame matches or the match
     * is the last frame.
     */
    private static StackTraceElement trace(final String callingMethod, final StackTraceElement[] stackTrace) {
        boolean found = false;
        for (final StackTraceElement stackTraceElement : stackTrace) {
            if (found && (!stackTraceElement.getMethodName().equals(callingMethod))) return stackTraceElement;
            found = stackTraceElement.getMethodName().equals(callingMethod);
        }
        return null;
    }

    /**
     * Appends header, lines and footer, and returns the bytes counted, or -1 with nothing appended
     * for a null array. The count starts with the header and footer sizes, so when those alone
     * exceed maxLogSize no lines fit, yet header and footer are still written.
     */
    private static <T> int addLog(final T[] sourceLogArray, final boolean reverse, final StringBuilder logBuilder,
                                  final int maxLogSize, final String headerMessage, final String footerMessage, final int initialLogSize) {
        if (sourceLogArray == null) return -1;
        int curLogSize = 0;
        // The parts separator is only added when an earlier part is present, and its size comes
        // out of this part's budget.
        if (logBuilder.length() > 0) {
            curLogSize += LOG_PARTS_SEPARATOR_SIZE;
            logBuilder.append(LOG_PARTS_SEPARATOR);
        }

        curLogSize += initialLogSize;
        logBuilder.append(headerMessage);
        if (reverse) {
            for (int i = sourceLogArray.length - 1; i >= 0; i--) {
                // Each entry except index 0 gets a CRLF prefix. In forward mode the first entry
                // follows the header directly; in reverse mode the last entry appended has no
                // prefix.
                final String s = (i > 0 ? LOG_STRINGS_SEPARATOR : "") + sourceLogArray[i].toString();

                final int newLogSize = curLogSize + s.getBytes().length;
                // Stops at the first line that does not fit, so shorter lines after it are never
                // tried.
                if (newLogSize > maxLogSize) break;

                logBuilder.append(s);
                curLogSize = newLogSize;
            }
        } else {
            for (int i = 0; i < sourceLogArray.length; i++) {
                final String s = (i > 0 ? LOG_STRINGS_SEPARATOR : "") + sourceLogArray[i].toString();

                final int newLogSize = curLogSize + s.getBytes().length;
                if (newLogSize > maxLogSize) break;

                logBuilder.append(s);
                curLogSize = newLogSize;
            }
        }
        logBuilder.append(footerMessage);
        return curLogSize;
    }
}
