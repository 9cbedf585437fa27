/*
 * Reads device facts from Build, the resource configuration and system resources: the model name,
 * tablet by screen size class, landscape orientation, and whether a navigation bar is shown.
 */
package ru.valvonex.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

public final class DeviceUtils {

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static boolean isTablet(final Context context) {
        return isTablet(context.getResources().getConfiguration());
    }

    public static boolean isTablet(final Configuration configuration) {
        // Masks out the size class and compares by value, so both LARGE and XLARGE count as a
        // tablet.
        return (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLand(final Configuration configuration) {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The system's own setting when it has one; otherwise a device without hardware menu and back
     * keys is taken to show a navigation bar.
     */
    public static boolean hasNavigationBar(final Context context) {
        final Resources resources = context.getResources();
        // Looks up the framework's own boolean resource by name; getIdentifier returns 0 when this
        // system has none.
        final int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            return resources.getBoolean(id);
        }
        // Fallback guess: a device with no permanent menu key and no back key is taken to use
        // on-screen navigation.
        return !ViewConfiguration.get(context).hasPermanentMenuKey()
                && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }
}
