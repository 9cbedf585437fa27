/*
 * Moves the logo by a translation computed from the animation's progress alone.
 */
package com.brimevo.divantv.etc;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * Swings the radio logo along a figure eight round the place where it stands: amplitude to each
 * side, half of it up and down, once per cycle.
 */
public class RadioLogoAnimation extends Animation {
    private final float mAmplitude;

    public RadioLogoAnimation(View logo, float amplitude) {
        mAmplitude = amplitude;
        // Linear timing makes progress through the cycle advance evenly in time.
        setInterpolator(new LinearInterpolator());
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // x = A*sin(2πt), y = A*sin(4πt)/2: at t 0.125 the logo is at (0.71A, A/2), at t 0.25 at
        // (A, 0), and back at the start at t 1.
        double angle = 2 * Math.PI * interpolatedTime;
        t.getMatrix().setTranslate((float) (mAmplitude * Math.sin(angle)),
                (float) (mAmplitude * Math.sin(2 * angle) / 2));
    }
}
