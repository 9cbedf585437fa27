/*
 * Picks the system UI hider for the running Android version, checking from newest to oldest:
 * Nougat and later, then Lollipop, then KitKat, otherwise the base class. The four colors go only
 * to the Lollipop and Nougat variants; the KitKat and base variants ignore them. Callers still
 * have to call setup on the returned object.
 */
package ru.valvonex.tools.view.systemui;

import android.app.Activity;
import android.os.Build;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class SystemUiHiderFactory {

	public static ISystemUiHider getInstance(@NonNull final Activity activity,
			@ColorInt final int sysStatBarColor,
			@ColorInt final int sysNavBarColor,
			@ColorInt final int defaultNavigationColor,
			@ColorInt final int defaultStatusBarColor) {

		final ISystemUiHider result;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			result = new SystemUiHiderNougat(activity, sysStatBarColor, sysNavBarColor, defaultNavigationColor, defaultStatusBarColor);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			result = new SystemUiHiderLollipop(activity, sysStatBarColor, sysNavBarColor, defaultNavigationColor, defaultStatusBarColor);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			result = new SystemUiHiderKitkat(activity);
		} else {
			result = new SystemUiHiderBase(activity);
		}

		return result;
	}

}
