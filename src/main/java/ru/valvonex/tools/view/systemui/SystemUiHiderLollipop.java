/*
 * Extends the KitKat hider by coloring the status and navigation bars. setup first applies the
 * parent's flags and padding, then sets the initial colors. destroy sets the default colors while
 * the activity is still held, then calls the parent, which nulls it. In the other order the
 * recoloring would be skipped, because mActivity would already be null.
 */
package ru.valvonex.tools.view.systemui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import androidx.annotation.ColorInt;
import android.view.Window;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SystemUiHiderLollipop extends SystemUiHiderKitkat {
	private final int mInitialStatusBarColor;
	private final int mInitialNavigationColor;
	private final int mDefaultNavigationBarColor;
	private final int mDefaultStatusBarColor;

	public SystemUiHiderLollipop(final Activity activity,
			@ColorInt int initialStatusBarColor,
			@ColorInt int initialNavigationColor,
			@ColorInt int defaultNavigationBarColor,
			@ColorInt int defaultStatusBarColor) {
		super(activity);
		mInitialStatusBarColor = initialStatusBarColor;
		mInitialNavigationColor = initialNavigationColor;
		mDefaultNavigationBarColor = defaultNavigationBarColor;
		mDefaultStatusBarColor = defaultStatusBarColor;
	}

	@Override
	public void setup() {
		super.setup();
		final Window window = mActivity.getWindow();
		window.setStatusBarColor(mInitialStatusBarColor);
		window.setNavigationBarColor(mInitialNavigationColor);
	}

	@Override
	public void destroy() {
		if (mActivity != null) {
			final Window window = mActivity.getWindow();
			window.setStatusBarColor(mDefaultStatusBarColor);
			window.setNavigationBarColor(mDefaultNavigationBarColor);
		}
		super.destroy();
	}
}
