/*
 * Adds the immersive flag to the fullscreen flag set on KitKat and later, so the hidden navigation
 * bar stays hidden while the user interacts, until an edge swipe reveals it. Everything else comes
 * from the base class.
 */
package ru.valvonex.tools.view.systemui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class SystemUiHiderKitkat extends SystemUiHiderBase {
	private static final int UI_VISIBILITY_FULLSCREEN = View.SYSTEM_UI_FLAG_LOW_PROFILE
			| View.SYSTEM_UI_FLAG_FULLSCREEN
			| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_IMMERSIVE
			| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
			| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

	protected SystemUiHiderKitkat(final Activity activity) {
		super(activity);
	}

	@Override
	protected int getFullscreenFlags() {
		return UI_VISIBILITY_FULLSCREEN;
	}

}
