/*
 * Contract for objects that switch a window's system bars between fullscreen and normal, follow
 * orientation changes, and report view padding to registered listeners.
 */
package ru.valvonex.tools.view.systemui;

import android.view.View;

public interface ISystemUiHider extends View.OnSystemUiVisibilityChangeListener {

	void addOnViewPaddingChangedListener(OnViewPaddingChangedListener listener);

	void setup();

	void show();

	void hide();

	void destroy();

	void onOrientationChangedInner(int newOrientation);

	interface OnViewPaddingChangedListener {
		void onViewPaddingChanged(int left, int top, int right, int bottom);
	}
}
