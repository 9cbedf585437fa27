/*
 * Static helpers that convert between dip and pixel units and look up framework resources of the
 * "android" package by name. Each by-name lookup resolves an identifier with getIdentifier and
 * falls back to a default (null or 0) when the platform lacks the entry. The system bar dimension
 * getters all go through the pixel-size lookup. The last three helpers read a float, a color array
 * and the navigation-bar config flag.
 */
package ru.valvonex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;

//TODO добавить проверки на null.
public final class ResourceUtils {

    private static final String TYPE_BOOL = "bool";
    private static final String TYPE_COLOR = "color";
    private static final String TYPE_DIMEN = "dimen";
    private static final String TYPE_DRAWABLE = "drawable";
    private static final String TYPE_STRING = "string";
    private static final String PACKAGE_ANDROID = "android";

    private static final String DIMEN_STATUS_BAR_HEIGHT = "status_bar_height";
    private static final String DIMEN_NAVIGATION_BAR_HEIGHT = "navigation_bar_height";
    private static final String DIMEN_NAVIGATION_BAR_HEIGHT_LANDSCAPE = "navigation_bar_height_landscape";
    private static final String DIMEN_NAVIGATION_BAR_WIDTH = "navigation_bar_width";

    private static final String NAVIGATION_BAR = "config_showNavigationBar";

    /**
     * applyDimension multiplies by the display density and the int cast truncates toward zero,
     * e.g. 3 dip at density 1.5 gives 4.5, returned as 4.
     */
    public static int dipToPx(Context context, float dip) {
        Assert.assertNotNull(context);
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * Divides by densityDpi/160, so on a 480 dpi screen the factor is 3 and 90 px becomes 30 dp;
     * unlike dipToPx there is no context assertion here.
     */
    public static float pxToDp(final int px, Context context) {
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static String getAndroidString(Context context, String key) {
        Assert.assertNotNull(context);
        Assert.assertFalse(TextUtils.isEmpty(key));
        // getIdentifier returns 0 when no such string exists, which is why only a positive id is
        // looked up and anything else yields null.
        final int resourceId = context.getResources().getIdentifier(key, TYPE_STRING, PACKAGE_ANDROID);
        if (resourceId > 0) {
            return context.getResources().getString(resourceId);
        }
        return null;
    }

    public static int getAndroidColor(Context context, String key) {
        Assert.assertNotNull(context);
        Assert.assertFalse(TextUtils.isEmpty(key));
        final int resourceId = context.getResources().getIdentifier(key, TYPE_COLOR, PACKAGE_ANDROID);
        // The fallback 0 is also a valid ARGB value (fully transparent), so callers cannot tell a
        // missing color from a transparent one.
        int color = 0;
        if (resourceId > 0) {
            color = context.getResources().getColor(resourceId);
        }
        return color;
    }

    public static Drawable getAndroidDrawable(Context context, String key) {
        Assert.assertNotNull(context);
        Assert.assertFalse(TextUtils.isEmpty(key));
        // Same lookup pattern as the string helper; a missing drawable name gives null rather than
        // throwing.
        final int resourceId = context.getResources().getIdentifier(key, TYPE_DRAWABLE, PACKAGE_ANDROID);
        if (resourceId > 0) {
            return context.getResources().getDrawable(resourceId);
        }
        return null;
    }

    /**
     * Returns 0 when the framework has no dimen of that name; getDimensionPixelSize converts the
     * dimension to whole pixels for the current display.
     */
    public static int getAndroidDimensionPixelSize(Context context, String key) {
        Assert.assertNotNull(context);
        Assert.assertFalse(TextUtils.isEmpty(key));
        int height = 0;
        final Resources resources = context.getResources();
        final int resId = resources.getIdentifier(key, TYPE_DIMEN, PACKAGE_ANDROID);
        if (resId > 0) {
            height = resources.getDimensionPixelSize(resId);
        }
        return height;
    }

    /**
     * Высота статус бара.
     *
     * @param context контекст
     * @return высота статус бара
     */
    public static int getStatusBarHeight(Context context) {
        // Delegates to the generic pixel-size lookup, so it returns 0 on platforms without this
        // dimen.
        return getAndroidDimensionPixelSize(context, DIMEN_STATUS_BAR_HEIGHT);
    }

    public static int getNavigationBarHeight(Context context) {
        // Like the other bar getters, this yields 0 when the dimen is undefined, so 0 does not
        // prove the bar is absent.
        return getAndroidDimensionPixelSize(context, DIMEN_NAVIGATION_BAR_HEIGHT);
    }

    public static int getNavigationBarHeightLandscape(Context context) {
        return getAndroidDimensionPixelSize(context, DIMEN_NAVIGATION_BAR_HEIGHT_LANDSCAPE);
    }

    public static int getNavigationBarWidth(Context context) {
        return getAndroidDimensionPixelSize(context, DIMEN_NAVIGATION_BAR_WIDTH);
    }

    public static float readFloatFromResource(Resources resources, int resourceId) {
        TypedValue value = new TypedValue();
        // Passing true resolves references, so a resource aliasing another value yields the final
        // value's data before getFloat reads it.
        resources.getValue(resourceId, value, true);
        return value.getFloat();
    }

    public static int[] getColorArrayFromResources(Resources resources, int resourceId) {
        // Entries that are not colors fall back to 0 through getColor's default argument; the
        // typed array is recycled before returning, so it must not be used afterwards.
        TypedArray styleArray = resources.obtainTypedArray(resourceId);
        int[] colors = new int[styleArray.length()];
        for (int i = 0; i < styleArray.length(); ++i) {
            colors[i] = styleArray.getColor(i, 0);
        }
        styleArray.recycle();
        return colors;
    }

    /**
     * Reads the framework boolean that the platform config uses for showing the navigation bar;
     * without that identifier the answer is false, and no context assertion is made here.
     */
    public static boolean isNavigationBarAvailable(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(NAVIGATION_BAR, TYPE_BOOL, PACKAGE_ANDROID);
        if (id > 0) {
            return resources.getBoolean(id);
        } else {
            return false;
        }
    }
}
