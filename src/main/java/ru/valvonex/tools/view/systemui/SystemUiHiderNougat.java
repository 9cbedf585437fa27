/*
 * Places the navigation bar padding on the left or right for phones in landscape, depending on
 * which way the device turned. Both overrides compare the previous snapped rotation in mRotation
 * with the incoming one. This relies on the base class updating mRotation only after padding is
 * recomputed. Tablets, portrait, multi-window and devices without a navigation bar get zero side
 * padding. Top and bottom padding come from the parent classes.
 */
package ru.valvonex.tools.view.systemui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import androidx.annotation.ColorInt;

import ru.valvonex.utils.ResourceUtils;

@TargetApi(Build.VERSION_CODES.N_MR1)
public class SystemUiHiderNougat extends SystemUiHiderLollipop {

	public SystemUiHiderNougat(Activity activity,
			@ColorInt int initialStatusBarColor,
			@ColorInt int initialNavigationColor,
			@ColorInt int defaultNavigationBarColor,
			@ColorInt int defaultStatusBarColor) {
		super(activity, initialStatusBarColor, initialNavigationColor, defaultNavigationBarColor, defaultStatusBarColor);
	}

	@SuppressWarnings("SuspiciousNameCombination")
	@Override
	protected int getLeftPadding(int rotation, final boolean hasNavigationBar, final boolean isTablet, final boolean isLand) {
		int result = 0;
		if (hasNavigationBar && !isTablet && isLand && !mIsInMultiWindowMode) {
			// Left padding for turns ending at 90, plus 90 to 0 and 90 to 180; e.g. turning from 0
			// to 90 puts the bar width on the left.
			if (mRotation == ROTATION_180 && rotation == ROTATION_90
					|| mRotation == ROTATION_90 && rotation == ROTATION_180
					|| mRotation == ROTATION_90 && rotation == ROTATION_90
					|| mRotation == ROTATION_90 && rotation == ROTATION_0
					|| mRotation == ROTATION_0 && rotation == ROTATION_90) {
				result = ResourceUtils.getNavigationBarWidth(mActivity);
			}
		}
		return result;
	}

	@Override
	protected int getRightPadding(final int rotation, final boolean hasNavigationBar, final boolean isTablet, final boolean isLand) {
		int result = 0;
		if (hasNavigationBar && !isTablet && isLand && !mIsInMultiWindowMode) {
			// Right padding for turns ending at 270, plus 270 to 0, 270 to 180 and 0 to 0. The
			// 0-to-0 case covers the first setup call, when both values start at 0.
			if (mRotation == ROTATION_270 && rotation == ROTATION_270
					|| mRotation == ROTATION_270 && rotation == ROTATION_180
					|| mRotation == ROTATION_270 && rotation == ROTATION_0
					|| mRotation == ROTATION_180 && rotation == ROTATION_270
					|| mRotation == ROTATION_0 && rotation == ROTATION_270
					|| mRotation == ROTATION_0 && rotation == ROTATION_0) {
				result = ResourceUtils.getNavigationBarWidth(mActivity);
			}
		}
		return result;
	}
}
