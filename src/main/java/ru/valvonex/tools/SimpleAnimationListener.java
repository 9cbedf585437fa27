/*
 * A base AnimationListener for subclasses that react to only one of the start, end or repeat
 * events; every event not overridden is ignored.
 */
package ru.valvonex.tools;

import android.view.animation.Animation;

/**
 * Animation listener with empty callbacks, so a subclass overrides only what it needs.
 */
public class SimpleAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}
