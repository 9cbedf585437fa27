/*
 * Returns the default display's width in pixels, read the same way as
 * CenterCrop.Dimension.buildDimension.
 */
package com.brimevo.divantv.etc;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
