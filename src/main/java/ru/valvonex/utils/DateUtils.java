/*
 * Formats and parses the fixed date patterns used by the API, the screens and logcat, always with
 * Locale.US so that digits do not depend on the device language. Each call builds its own
 * SimpleDateFormat in the device's default time zone. Parsing returns null for null, empty or
 * unparseable text instead of throwing.
 */
package ru.valvonex.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats of the API and of the screens. SimpleDateFormat is not thread safe, so each call
 * makes its own.
 */
public final class DateUtils {

    /**
     * A fixed Russian locale for callers; the formatters in this class use Locale.US instead.
     */
    public static final Locale RU_LOCALE = new Locale("ru", "RU");

    private static final String IVI_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String SHORT_IVI_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * XXX writes the zone offset as +03:00, or Z for UTC.
     */
    private static final String ISO_8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssXXX";
    private static final String SHORT_DATE_FORMAT = "dd.MM.yyyy";
    private static final String LOGCAT_DATE_FORMAT = "MM-dd HH:mm:ss.SSS";

    public static String formatIviDate(final long timestamp) {
        return format(IVI_DATE_FORMAT, new Date(timestamp));
    }

    public static Date parseIviDate(final String date) {
        return parse(IVI_DATE_FORMAT, date);
    }

    public static Date parseShortIviDate(final String date) {
        return parse(SHORT_IVI_DATE_FORMAT, date);
    }

    public static String formatIso8601Date(final long timestamp) {
        return format(ISO_8601_DATE_FORMAT, new Date(timestamp));
    }

    /**
     * The device's local time with its offset, as the client_time parameter.
     */
    public static String formatClientDate(final long timestamp) {
        return format(ISO_8601_DATE_FORMAT, new Date(timestamp));
    }

    public static String formatShortDate(final Date date) {
        return format(SHORT_DATE_FORMAT, date);
    }

    /**
     * In the form "logcat -t" takes.
     */
    public static String formatLogcatDate(final Date date) {
        return format(LOGCAT_DATE_FORMAT, date);
    }

    /**
     * "m:ss", or "h:mm:ss" from an hour on.
     */
    public static String formatTime(final int seconds) {
        // Example: 3725 seconds is 1 hour, 2 minutes and 5 seconds, giving "1:02:05"; 125 gives
        // "2:05".
        final int hours = seconds / 3600;
        final int minutes = seconds / 60 % 60;
        final int secs = seconds % 60;
        return hours > 0
                ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
                : String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    public static String getTimezone() {
        // The device's default zone id, not its current offset.
        return TimeZone.getDefault().getID();
    }

    /**
     * -1 for a null date.
     */
    public static long getTimestamp(final Date date) {
        return date == null ? -1 : date.getTime();
    }

    public static boolean isDelayExpired(final long startTime, final long delay) {
        // Wall-clock milliseconds, so startTime must also come from System.currentTimeMillis;
        // returns true once exactly delay has passed.
        return System.currentTimeMillis() - startTime >= delay;
    }

    /**
     * Drops the part below a whole second: 12345 gives 12000.
     */
    public static int trimMillisToSeconds(final int millis) {
        return millis / 1000 * 1000;
    }

    private static String format(final String pattern, final Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    private static Date parse(final String pattern, final String date) {
        if (date == null || date.isEmpty()) return null;
        try {
            // Text that does not match the pattern throws ParseException, which is turned into
            // null below.
            return new SimpleDateFormat(pattern, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
