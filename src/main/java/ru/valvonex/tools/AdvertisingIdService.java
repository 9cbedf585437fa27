/*
 * Reads one system secure setting to decide whether ad tracking is permitted.
 */
package ru.valvonex.tools;

import android.content.Context;
import android.provider.Settings;

public final class AdvertisingIdService {

    /**
     * The system's "limit ad tracking" secure setting; tracking is allowed unless the user has
     * turned it on.
     */
    private static final String LIMIT_AD_TRACKING = "limit_ad_tracking";

    public static boolean isTrackingEnabled(final Context context) {
        // A missing setting reads as the default 0, so tracking counts as enabled; any non-zero
        // value disables it.
        return Settings.Secure.getInt(context.getContentResolver(), LIMIT_AD_TRACKING, 0) == 0;
    }
}
