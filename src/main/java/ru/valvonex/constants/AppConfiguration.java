/*
 * Resolves the app version and subsite id to send. A positive value from the caller wins;
 * otherwise the base value is used, which here is always UNDEFINED (-1).
 */
package ru.valvonex.constants;

/**
 * App version and subsite that go into requests. This SDK build has no base version or subsite of
 * its own (the host gives the version to IviPlayer.start and the server gives the subsite), so the
 * base values are undefined.
 */
public final class AppConfiguration {

    private static final int UNDEFINED = -1;

    public static int getBaseAppVersion() {
        return UNDEFINED;
    }

    /**
     * The given version when it is defined, otherwise the base one.
     */
    public static int getAppVersion(final int appVersion) {
        // Zero counts as undefined too: 0 and -5 both give -1, while 7 gives 7.
        return appVersion > 0 ? appVersion : getBaseAppVersion();
    }

    public static int getActualOrBaseSubsite() {
        return UNDEFINED;
    }

    /**
     * The "site" value for a subsite id; null for an undefined id, so no site is sent.
     */
    public static String getSubsite(final int subsiteId) {
        // Worked: 12 gives "12"; 0 and -1 give null.
        return subsiteId > 0 ? String.valueOf(subsiteId) : null;
    }
}
