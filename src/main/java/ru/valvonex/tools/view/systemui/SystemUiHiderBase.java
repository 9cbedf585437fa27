/*
 * Switches an activity's decor view between fullscreen and stable system UI flags, and tells
 * listeners how much padding to leave for the status and navigation bars. setup must run first. It
 * registers this object as the visibility listener, applies the fullscreen flags, records
 * multi-window mode, sends the first padding and starts the orientation sensor listener. That
 * listener snaps raw angles to quarter turns and calls onOrientationChangedInner only when the
 * quarter changes. That call recomputes padding before storing the new rotation, so subclasses can
 * compare the old mRotation with the new value. destroy restores the stable flags and releases the
 * activity, after which hide, show and resetPadding do nothing.
 */
package ru.valvonex.tools.view.systemui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Build;
import androidx.annotation.NonNull;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.util.Collection;
import java.util.HashSet;

import ru.valvonex.utils.DeviceUtils;
import ru.valvonex.utils.ResourceUtils;

public class SystemUiHiderBase implements ISystemUiHider {
	/**
	 * Content lays out under the status and navigation bars while both bars stay visible; show and
	 * destroy apply this through getStableFlags.
	 */
	private static final int UI_VISIBILITY_NORMAL = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
	/**
	 * Hides both bars and dims the remaining UI, and keeps the same layout flags as the normal set
	 * so content does not shift when switching between the two.
	 */
	private static final int UI_VISIBILITY_FULLSCREEN = View.SYSTEM_UI_FLAG_LOW_PROFILE
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
	/**
	 * Angles in degrees: 0, 90, 180 and 270 are the snapped values stored in mRotation, and the
	 * 45-degree steps mark the bucket edges.
	 */
	protected static final int ROTATION_0 = 0;
	protected static final int ROTATION_45 = 45;
	protected static final int ROTATION_90 = 90;
	protected static final int ROTATION_135 = 135;
	protected static final int ROTATION_180 = 180;
	protected static final int ROTATION_225 = 225;
	protected static final int ROTATION_270 = 270;
	protected static final int ROTATION_315 = 315;
	/**
	 * Last snapped rotation; starts at 0 and is only updated after padding has been recomputed for
	 * the new value.
	 */
	protected int mRotation = ROTATION_0;
	/**
	 * True only when the system reports a visibility value of zero, meaning no flags are set.
	 */
	protected boolean mVisible = true;
	/**
	 * Read in setup on Android N and later; on older versions it stays false.
	 */
	protected boolean mIsInMultiWindowMode;
	protected Activity mActivity;
	protected WindowManager mWindowManager;
	protected OrientationEventListener mOrientationEventListener;

	/**
	 * A set, so adding the same listener twice registers it once; the order in which listeners are
	 * notified is not defined.
	 */
	private final Collection<OnViewPaddingChangedListener> mOnViewPaddingChangedListeners
			= new HashSet<>();

	protected SystemUiHiderBase(@NonNull final Activity activity) {
		mActivity = activity;
		mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		mOrientationEventListener = new OrientationEventListener(mActivity, SensorManager.SENSOR_DELAY_NORMAL) {
			@Override
			public void onOrientationChanged(final int orientation) {
				// Snaps the sensor angle to the nearest quarter turn, e.g. 100 maps to 90, 300 to
				// 270 and 340 to 0.
				int result;
				if (orientation >= ROTATION_315 || orientation < ROTATION_45) {
					result = ROTATION_0;
				} else if (orientation >= ROTATION_45 && orientation < ROTATION_135) {
					result = ROTATION_90;
				} else if (orientation >= ROTATION_135 && orientation < ROTATION_225) {
					result = ROTATION_180;
				} else if (orientation >= ROTATION_225 && orientation < ROTATION_315) {
					result = ROTATION_270;
				} else {
					return;
				}

				// Moves within the same quarter do nothing, so sensor jitter does not trigger
				// repeated padding updates.
				if (mRotation != result) {
					onOrientationChangedInner(result);
				}
			}
		};
	}

	// protected API
	protected int getFullscreenFlags() {
		return UI_VISIBILITY_FULLSCREEN;
	}

	protected int getStableFlags() {
		return UI_VISIBILITY_NORMAL;
	}

	/**
	 * Navigation bar height when a bar exists and the window is not in multi-window mode, but only
	 * on tablets or in portrait. A phone in landscape gets 0 here because getRightPadding gives it
	 * the bar width instead.
	 */
	protected int getBottomPadding(final int rotation, final boolean hasNavigationBar, final boolean isTablet, final boolean isLand) {
		int result = 0;
		if (hasNavigationBar && !mIsInMultiWindowMode) {
			if (isTablet || !isLand) {
				result = isLand ? ResourceUtils.getNavigationBarHeightLandscape(mActivity)
						: ResourceUtils.getNavigationBarHeight(mActivity);
			}
		}
		return result;
	}

	/**
	 * Phones in landscape get the navigation bar width on the right; tablets and portrait get 0.
	 */
	protected int getRightPadding(final int rotation, final boolean hasNavigationBar, final boolean isTablet, final boolean isLand) {
		int result = 0;
		if (hasNavigationBar) {
			if (!isTablet && isLand) {
				result = ResourceUtils.getNavigationBarWidth(mActivity);
			}
		}
		return result;
	}

	/**
	 * Always the status bar height, whatever the arguments.
	 */
	protected int getTopPadding(final int rotation, final boolean hasNavigationBar, final boolean isTablet, final boolean isLand) {
		return ResourceUtils.getStatusBarHeight(mActivity);
	}

	/**
	 * No left inset in the base class; SystemUiHiderNougat overrides this for landscape phones.
	 */
	protected int getLeftPadding(final int rotation, final boolean hasNavigationBar, final boolean isTablet, final boolean isLand) {
		return 0;
	}

	// public API
	@Override
	public void setup() {
		View decor = mActivity.getWindow().getDecorView();
		decor.setOnSystemUiVisibilityChangeListener(this);
		decor.setSystemUiVisibility(getFullscreenFlags());

		// isInMultiWindowMode only exists from Android N, so older devices keep the default false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			mIsInMultiWindowMode = mActivity.isInMultiWindowMode();
		}
		// Sends the first padding using mRotation, which is still 0 on the first setup.
		resetPadding(mRotation);
		// Sensor updates run only on devices that can detect orientation; otherwise no
		// sensor-driven padding updates happen after setup.
		if (mOrientationEventListener.canDetectOrientation()) {
			mOrientationEventListener.enable();
		}
	}

	@Override
	public void destroy() {
		if (mActivity != null) {
			// The decor view is captured before mActivity is nulled below, so the posted flag
			// change still reaches the window.
			final View decorView = mActivity.getWindow().getDecorView();
			decorView.post(() -> decorView.setSystemUiVisibility(getStableFlags()));
		}
		// The field is nulled after disabling, so a second destroy call does nothing.
		if (mOrientationEventListener != null) {
			mOrientationEventListener.disable();
			mOrientationEventListener = null;
		}
		mActivity = null;
	}

	@Override
	public void hide() {
		if (mActivity != null) {
			final View decorView = mActivity.getWindow().getDecorView();
			// Posting defers the flag change to the view's message queue instead of applying it in
			// the middle of the caller's work.
			decorView.post(() -> decorView.setSystemUiVisibility(getFullscreenFlags()));
		}
	}

	@Override
	public void show() {
		if (mActivity != null) {
			final View decorView = mActivity.getWindow().getDecorView();
			decorView.post(() -> decorView.setSystemUiVisibility(getStableFlags()));
		}
	}

	@Override
	public void onOrientationChangedInner(final int rotation) {
		// Padding is recomputed before mRotation is overwritten, so overrides see the previous
		// rotation in mRotation and the new one in the argument.
		resetPadding(rotation);
		mRotation = rotation;
	}

	@Override
	public void onSystemUiVisibilityChange(final int visibility) {
		// Any set flag, such as the fullscreen ones applied by hide, makes this false.
		mVisible = (visibility == 0);
	}

	@Override
	public void addOnViewPaddingChangedListener(@NonNull final OnViewPaddingChangedListener listener) {
		mOnViewPaddingChangedListeners.add(listener);
	}

	protected void resetPadding(final int rotation) {
		if (mActivity != null) {
			// Gathers the device state once, then sends the same four inset values to every
			// non-null listener.
			final Configuration configuration = mActivity.getApplicationContext().getResources().getConfiguration();
			final boolean isNavBar = DeviceUtils.hasNavigationBar(mActivity.getBaseContext());
			final boolean isLand = isLand(configuration);
			final boolean isTablet = DeviceUtils.isTablet(configuration);
			for (OnViewPaddingChangedListener listener : mOnViewPaddingChangedListeners) {
				if (listener != null) {
					listener.onViewPaddingChanged(getLeftPadding(rotation, isNavBar, isTablet, isLand),
							getTopPadding(rotation, isNavBar, isTablet, isLand),
							getRightPadding(rotation, isNavBar, isTablet, isLand),
							getBottomPadding(rotation, isNavBar, isTablet, isLand));
				}
			}
		}
	}

	private boolean isLand(@NonNull final Configuration configuration) {
		// Counts as landscape if the configuration says so or if the display is turned 90 or 270
		// degrees, e.g. a portrait configuration on a display at rotation 90 still counts as
		// landscape.
		final int currentRotation = mWindowManager.getDefaultDisplay().getRotation();
		return DeviceUtils.isLand(configuration)
				|| currentRotation == Surface.ROTATION_90
				|| currentRotation == Surface.ROTATION_270;
	}
}
