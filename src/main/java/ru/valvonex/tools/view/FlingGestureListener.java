/*
 * Turns GestureDetector callbacks into a click and four fling directions for one OnFlingListener.
 * onDown returns true so the detector keeps tracking the gesture and can report the tap or fling
 * that follows. onFling picks the axis with the larger travel and fires that direction only when
 * both the travel and the velocity on that axis pass their thresholds.
 */
package ru.valvonex.tools.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Default minimum travel in pixels; the velocity default below is in pixels per second, as
     * GestureDetector reports it.
     */
    private static final int SWIPE_THRESHOLD = 100;
    private static final int SWIPE_VELOCITY_THRESHOLD = 100;

    private final OnFlingListener mOnFlingListener;

    private int mVelocityThreshold = SWIPE_VELOCITY_THRESHOLD;
    private int mThreshold = SWIPE_THRESHOLD;

    public FlingGestureListener(OnFlingListener ofl) {
        mOnFlingListener = ofl;
    }

    public void setSwipeThreshold(int t) {
        // Negative values are ignored and the old threshold stays. Because the checks use a strict
        // >, 0 accepts any nonzero movement.
        if (t >= 0) mThreshold = t;
    }

    public void setVelocityThreshold(int v) {
        if (v >= 0) mVelocityThreshold = v;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent ev) {
        mOnFlingListener.onClick();
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        try {
            float diffY = e2.getY() - e1.getY();
            float diffX = e2.getX() - e1.getX();
            // A tie between |dx| and |dy| goes to the vertical branch. Example: dx 150, dy -40,
            // velocityX 500 is horizontal, passes both limits of 100, and dx > 0 fires
            // onFlingRight.
            if (Math.abs(diffX) > Math.abs(diffY)) {
                if (Math.abs(diffX) > mThreshold && Math.abs(velocityX) > mVelocityThreshold) {
                    if (diffX > 0) {
                        mOnFlingListener.onFlingRight();
                    } else {
                        mOnFlingListener.onFlingLeft();
                    }
                    return true;
                }
            } else {
                if (Math.abs(diffY) > mThreshold && Math.abs(velocityY) > mVelocityThreshold) {
                    if (diffY > 0) {
                        mOnFlingListener.onFlingDown();
                    } else {
                        mOnFlingListener.onFlingUp();
                    }
                    return true;
                }
            }
        } catch (Exception e) {
        }

        // Returns true even when no direction matched or an exception was caught, so every fling
        // is reported as handled.
        return true;
    }

    /**
     * onClick fires on every single tap-up, independent of any fling.
     */
    public interface OnFlingListener {
        void onClick();

        void onFlingUp();

        void onFlingDown();

        void onFlingLeft();

        void onFlingRight();
    }
}
