/*
 * Integer extra codes that Android MediaPlayer can pass with an error, each paired with a text
 * name in MediaErrorExtras. MediaPlayerError registers every enum entry into its lookup table when
 * it loads, and uses isMediaCodecErrorExtra to spot codec-range codes that have no entry. Most
 * constants are private, so the enum, MEDIA_ERROR_SYSTEM and the range check are the only ways
 * other code reaches these values.
 */
package ru.valvonex.player.error;

public class MediaErrorExtraCodes {
    /**
     * As an int, 0x80000000 is Integer.MIN_VALUE (-2147483648); MediaPlayerError.get tests for it
     * before any table lookup.
     */
    public static final int MEDIA_ERROR_SYSTEM = 0x80000000;

    /**
     * DRM error base.
     */
    private static final int DRM_ERROR_BASE = -2000;
    /**
     * DRM no license error.
     */
    private static final int ERROR_DRM_NO_LICENSE = -2001;
    /**
     * DRM license expired error.
     */
    private static final int ERROR_DRM_LICENSE_EXPIRED = -2002;
    /**
     * DRM session not opened error.
     */
    private static final int ERROR_DRM_SESSION_NOT_OPENED = -2003;
    /**
     * DRM decrypt unit not initailized error.
     */
    private static final int ERROR_DRM_DECRYPT_UNIT_NOT_INITIALIZED = -2004;
    /**
     * DRM decrypt error.
     */
    private static final int ERROR_DRM_DECRYPT = -2005;

    /**
     * DRM cannot handle error.
     */
    private static final int ERROR_DRM_CANNOT_HANDLE = -2006;
    /**
     * DRM tamper detected error.
     */
    private static final int ERROR_DRM_TAMPER_DETECTED = -2007;
    /**
     * DRM not provisioned error.
     */
    private static final int ERROR_DRM_NOT_PROVISIONED = -2008;
    /**
     * DRM device revoked error.
     */
    private static final int ERROR_DRM_DEVICE_REVOKED = -2009;

    private static final int ERROR_DRM_RESOURCE_BUSY = -2010;

    /**
     * DRM ouput protection error.
     */
    private static final int ERROR_DRM_INSUFFICIENT_OUTPUT_PROTECTION = -2011;

    /**
     * Media codes count down from this base, so ERROR_IO is -1000 - 4 = -1004 and ERROR_MALFORMED
     * is -1007; several names resolve to the same value, e.g. -1001.
     */
    private static final int MEDIA_ERROR_BASE = -1000;
    private static final int ERROR_ALREADY_CONNECTED = MEDIA_ERROR_BASE;
    private static final int ERROR_NOT_CONNECTED = MEDIA_ERROR_BASE - 1;
    private static final int ERROR_UNKNOWN_HOST = MEDIA_ERROR_BASE - 2;
    private static final int ERROR_CANNOT_CONNECT = MEDIA_ERROR_BASE - 3;
    private static final int ERROR_IO = MEDIA_ERROR_BASE - 4;
    private static final int ERROR_CONNECTION_LOST = MEDIA_ERROR_BASE - 5;
    private static final int ERROR_MALFORMED = MEDIA_ERROR_BASE - 7;
    private static final int ERROR_OUT_OF_RANGE = MEDIA_ERROR_BASE - 8;
    private static final int ERROR_BUFFER_TOO_SMALL = MEDIA_ERROR_BASE - 9;
    private static final int ERROR_UNSUPPORTED = MEDIA_ERROR_BASE - 1;
    private static final int ERROR_END_OF_STREAM = MEDIA_ERROR_BASE - 1;
    private static final int ERROR_DRM_UNKNOWN = DRM_ERROR_BASE;
    /**
     * These give -2500 and -2999, and the enum lists only these two end values; a vendor code
     * between them, such as -2600, has no enum entry.
     */
    private static final int ERROR_DRM_VENDOR_MAX = MEDIA_ERROR_BASE - 1500;
    private static final int ERROR_DRM_VENDOR_MIN = MEDIA_ERROR_BASE - 1999;
    private static final int ERROR_DRM_LAST_USED_ERRORCODE = ERROR_DRM_INSUFFICIENT_OUTPUT_PROTECTION;

    /**
     * In hex these are 0x80001000 and 0x9000FFFF; MEDIA_ERROR_SYSTEM (-2147483648) lies below the
     * lower bound.
     */
    private static final int ERROR_CODEC_MIN = -2147479552;
    private static final int ERROR_CODEC_MAX = -1878982657;

    /**
     * Both bounds are inclusive, so -2147479552 returns true, while -2147479553 and
     * MEDIA_ERROR_SYSTEM return false.
     */
    public static final boolean isMediaCodecErrorExtra(int extra) {
        return ERROR_CODEC_MIN <= extra && extra <= ERROR_CODEC_MAX;
    }

    /**
     * Declaration order matters: MediaPlayerError registers entries in this order into a table
     * keyed by ExtraCode, so where entries share a code the later one replaces the earlier. For
     * -1001 the three entries END_OF_STREAM, UNSUPPORTED and NOT_CONNECTED all apply, and
     * NOT_CONNECTED is stored last; for -2011, DRM_INSUFFICIENT_OUTPUT_PROTECTION replaces
     * DRM_LAST_USED_ERRORCODE.
     */
    public enum MediaErrorExtras {
        MEDIA_ERROR_END_OF_STREAM(ERROR_END_OF_STREAM, "ERROR_END_OF_STREAM"),
        MEDIA_ERROR_UNSUPPORTED(ERROR_END_OF_STREAM, "ERROR_UNSUPPORTED"),
        MEDIA_ERROR_BUFFER_TOO_SMALL(ERROR_BUFFER_TOO_SMALL, "ERROR_BUFFER_TOO_SMALL"),
        MEDIA_ERROR_OUT_OF_RANGE(ERROR_OUT_OF_RANGE, "ERROR_OUT_OF_RANGE"),
        MEDIA_ERROR_MALFORMED(ERROR_MALFORMED, "ERROR_MALFORMED"),
        MEDIA_ERROR_CONNECTION_LOST(ERROR_CONNECTION_LOST, "ERROR_CONNECTION_LOST"),
        MEDIA_ERROR_IO(ERROR_IO, "ERROR_IO"),
        MEDIA_ERROR_CANNOT_CONNECT(ERROR_CANNOT_CONNECT, "ERROR_CANNOT_CONNECT"),
        MEDIA_ERROR_UNKNOWN_HOST(ERROR_UNKNOWN_HOST, "ERROR_UNKNOWN_HOST"),
        MEDIA_ERROR_NOT_CONNECTED(ERROR_NOT_CONNECTED, "ERROR_NOT_CONNECTED"),
        MEDIA_ERROR_ALREADY_CONNECTED(ERROR_ALREADY_CONNECTED, "ERROR_ALREADY_CONNECTED"),
        MEDIA_ERROR_DRM_VENDOR_MIN(ERROR_DRM_VENDOR_MIN, "ERROR_DRM_VENDOR_MIN"),
        MEDIA_ERROR_DRM_VENDOR_MAX(ERROR_DRM_VENDOR_MAX, "ERROR_DRM_VENDOR_MAX"),
        MEDIA_ERROR_DRM_LAST_USED_ERRORCODE(ERROR_DRM_LAST_USED_ERRORCODE, "ERROR_DRM_LAST_USED_ERRORCODE"),
        MEDIA_ERROR_DRM_INSUFFICIENT_OUTPUT_PROTECTION(ERROR_DRM_INSUFFICIENT_OUTPUT_PROTECTION, "ERROR_DRM_INSUFFICIENT_OUTPUT_PROTECTION"),
        MEDIA_ERROR_DRM_RESOURCE_BUSY(ERROR_DRM_RESOURCE_BUSY, "ERROR_DRM_RESOURCE_BUSY"),
        MEDIA_ERROR_DRM_DEVICE_REVOKED(ERROR_DRM_DEVICE_REVOKED, "ERROR_DRM_DEVICE_REVOKED"),
        MEDIA_ERROR_DRM_NOT_PROVISIONED(ERROR_DRM_NOT_PROVISIONED, "ERROR_DRM_NOT_PROVISIONED"),
        MEDIA_ERROR_DRM_TAMPER_DETECTED(ERROR_DRM_TAMPER_DETECTED, "ERROR_DRM_TAMPER_DETECTED"),
        MEDIA_ERROR_DRM_CANNOT_HANDLE(ERROR_DRM_CANNOT_HANDLE, "ERROR_DRM_CANNOT_HANDLE"),
        MEDIA_ERROR_DRM_DECRYPT(ERROR_DRM_DECRYPT, "ERROR_DRM_DECRYPT"),
        MEDIA_ERROR_DRM_DECRYPT_UNIT_NOT_INITIALIZED(ERROR_DRM_DECRYPT_UNIT_NOT_INITIALIZED, "ERROR_DRM_DECRYPT_UNIT_NOT_INITIALIZED"),
        MEDIA_ERROR_DRM_SESSION_NOT_OPENED(ERROR_DRM_SESSION_NOT_OPENED, "ERROR_DRM_SESSION_NOT_OPENED"),
        MEDIA_ERROR_DRM_LICENSE_EXPIRED(ERROR_DRM_LICENSE_EXPIRED, "ERROR_DRM_LICENSE_EXPIRED"),
        MEDIA_ERROR_DRM_NO_LICENSE(ERROR_DRM_NO_LICENSE, "ERROR_DRM_NO_LICENSE"),
        MEDIA_ERROR_DRM_UNKNOWN(ERROR_DRM_UNKNOWN, "ERROR_DRM_UNKNOWN");

        /**
         * Used as the lookup key in MediaPlayerError's extra table; codes are not unique across
         * entries.
         */
        public final int ExtraCode;
        /**
         * Becomes the Text of the error type that MediaPlayerError creates for this entry.
         */
        public final String ErrorText;

        MediaErrorExtras(int what, String text) {
            ExtraCode = what;
            ErrorText = text;
        }
    }
}
