/*
 * Creates a DrmManagerClient and asks it about the MIME type in WIDEVINE_MIME_TYPE, turning any
 * failure in either step into null or false instead of an exception.
 */
package ru.valvonex.utils;

import android.content.Context;
import android.drm.DrmManagerClient;

public final class WidevineUtils {

    private static final String WIDEVINE_MIME_TYPE = "video/wvm";

    /**
     * Null when the platform gives no DRM client.
     */
    public static DrmManagerClient getDrmManagerClient(final Context context) {
        try {
            // Throwable is caught, so Errors as well as exceptions from the constructor give null.
            return new DrmManagerClient(context);
        } catch (Throwable e) {
            Assert.nonFatal(e);
            return null;
        }
    }

    public static boolean isSupported(final DrmManagerClient client) {
        try {
            // Only the MIME type is given, with an empty path; a null client throws inside the try
            // and so also gives false.
            return client.canHandle("", WIDEVINE_MIME_TYPE);
        } catch (Throwable e) {
            return false;
        }
    }
}
