/*
 * Converts GestureDetector callbacks into tap, double-tap and stepped swipe notifications. Taps
 * are forwarded with their coordinates. onScroll measures the total offset from the gesture start
 * along the dominant axis. It reports a swipe each time that offset passes another threshold step,
 * tracked in mThresholdDiffX and mThresholdDiffY. The last offsets, mLastDiffX and mLastDiffY,
 * persist between calls to detect direction and movement back toward the start.
 */
package ru.valvonex.tools.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture listener that reports taps, double taps and threshold-stepped swipes
 * to an {@link OnSwipeListener}.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
{
    private static final int SWIPE_VELOCITY_THRESHOLD = 1;
    /**
     * Distance in pixels beyond the last reported step that the movement must reach before the
     * next swipe is reported.
     */
    private static final int SWIPE_THRESHOLD = 40;
    private int mVelocityThreshold = SWIPE_VELOCITY_THRESHOLD;
    private int mThreshold = SWIPE_THRESHOLD;

    private float mLastDiffX;
    private float mLastDiffY;

    /**
     * Offset reached by the last reported step on each axis, always a multiple of mThreshold.
     */
    private int mThresholdDiffY;
    private int mThresholdDiffX;

    private final OnSwipeListener mOnSwipeListener;

    @Override
    public boolean onDown(MotionEvent e)
    {
        // Returning true claims the down event, so a caller that returns the detector's result
        // from onTouchEvent keeps getting the rest of the gesture.
        return true;
    }

    public interface OnSwipeListener
    {
        /**
         * Swipe to up direction
         */
        void onSwipeUp(float diffY);

        /**
         * Swipe to down direction
         */
        void onSwipeDown(float diffY);

        /**
         * Swipe to left direction
         */
        void onSwipeLeft(float diffX);

        /**
         * Swipe to right direction
         */
        void onSwipeRight(float diffX);

        void onClick(float x, float y);

        void onDoubleClick(float x, float y);
    }

    public SwipeGestureListener(final OnSwipeListener onSwipeListener)
    {
        mOnSwipeListener = onSwipeListener;
    }


    public void setSwipeThreshold(final int threshold)
    {
        // Negative values are ignored and the previous threshold is kept.
        if(threshold >= 0)
        {
            mThreshold = threshold;
        }
    }

    public void setVelocityThreshold(final int threshold)
    {
        if(threshold >= 0)
        {
            mVelocityThreshold = threshold;
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        mOnSwipeListener.onClick(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        mOnSwipeListener.onDoubleClick(e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        try
        {
            final float diffY = e2.getY() - e1.getY();
            final float diffX = e2.getX() - e1.getX();
            // A smaller offset than last time means the finger moved back toward the start. The
            // step resets, so the next report needs a full threshold again.
            if(Math.abs(mLastDiffY) > Math.abs(diffY))
            {
                mThresholdDiffY = 0;
            }
            if(Math.abs(mLastDiffX) > Math.abs(diffX))
            {
                mThresholdDiffX = 0;
            }

            if(Math.abs(diffX) > Math.abs(diffY))
            {
                // The first movement must exceed mThreshold on its own. The per-event distance
                // must also exceed the velocity threshold, so very slow drags report nothing.
                if((Math.abs(diffX) - Math.abs(mThresholdDiffX)) > mThreshold
                        && (Math.abs(distanceX) > mVelocityThreshold))
                {
                    // Rounds down to a whole step. With a threshold of 40, an offset of 45 stores
                    // 40, so the next report needs more than 80.
                    mThresholdDiffX = mThreshold * (int) (Math.abs(diffX) / mThreshold);
                    mThresholdDiffY = 0;
                    // Direction compares the offset with the last recorded one. mLastDiffX is not
                    // updated on a reporting call, because the method returns before the
                    // assignment below.
                    if((diffX - mLastDiffX) > 0)
                    {
                        mOnSwipeListener.onSwipeRight(diffX);
                    }
                    else
                    {
                        mOnSwipeListener.onSwipeLeft(diffX);
                    }
                    return true;
                }
            }
            else
            {
                if((Math.abs(diffY) - Math.abs(mThresholdDiffY)) > mThreshold
                        && (Math.abs(distanceY) > mVelocityThreshold))
                {
                    // Same stepping as the horizontal branch. Crossing to this axis clears the
                    // other axis's step.
                    mThresholdDiffY = mThreshold * (int) (Math.abs(diffY) / mThreshold);
                    mThresholdDiffX = 0;
                    if((diffY - mLastDiffY) > 0)
                    {
                        mOnSwipeListener.onSwipeDown(diffY);
                    }
                    else
                    {
                        mOnSwipeListener.onSwipeUp(diffY);
                    }
                    return true;
                }
            }
            // These are saved only on calls that report nothing.
            mLastDiffY = diffY;
            mLastDiffX = diffX;
        }
        catch(Exception ignored)
        {
        }
        // Exceptions are swallowed, and the scroll is always reported as handled.
        return true;
    }
}
