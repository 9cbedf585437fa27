/*
 * Turns touch input into fling callbacks and animates the layout's height between zero and a set
 * expanded height. Every touch goes to a GestureDetector backed by a FlingGestureListener that
 * reports back to this view. Flings right, left and down collapse the view and notify the
 * callbacks. A tap is forwarded as onClick, and an upward fling does nothing. collapse and expand
 * share one Animator field, so a new animation cancels a running one. Collapsed and expanded
 * states are read from the current height, not stored separately.
 */
package ru.valvonex.tools.view;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import ru.valvonex.utils.ViewUtils;

public final class SwipeCollapsingView extends RelativeLayout implements FlingGestureListener.OnFlingListener
{
    /**
     * Default animation length in milliseconds.
     */
    private static final long DEFAULT_ANIMATION_DURATION = 225; //ms
    private static final int DEFAULT_EXPANDED_HEIGHT = 112; // px

    private long mAnimationDuration = DEFAULT_ANIMATION_DURATION;
    private int mExpandedHeight = DEFAULT_EXPANDED_HEIGHT;

    private GestureDetector mSimpleGestureListener;
    private OnSwipeCollapsingCallbacks mOnSwipeCollapsingCallbacks;

    private Animator mAnimator;

    public SwipeCollapsingView(Context context)
    {
        super(context);
        init();
    }

    public SwipeCollapsingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public SwipeCollapsingView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SwipeCollapsingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init()
    {
        // Passing this view as the fling listener makes the detector's results call back into
        // onClick and the onFling methods below.
        mSimpleGestureListener = new GestureDetector(getContext(), new FlingGestureListener(this));
    }

    /**
     * Set duration of animation
     * @param durationMs Duration of animation, ms
     */
    public void setAnimationDuration(long durationMs)
    {
        mAnimationDuration = durationMs;
    }

    /**
     * Set view height in expanded state.
     * By default is 112 px
     * @param expandedHeight In px
     */
    public void setExpandedHeight(int expandedHeight)
    {
        mExpandedHeight = expandedHeight;
    }

    /**
     * Set swipe listener
     * @param onSwipeCollapsingCallbacks OnFling callbacks
     */
    public void setOnSwipeCollapsingCallbacks(OnSwipeCollapsingCallbacks onSwipeCollapsingCallbacks)
    {
        mOnSwipeCollapsingCallbacks = onSwipeCollapsingCallbacks;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        mSimpleGestureListener.onTouchEvent(event);
        // Every event is consumed, whether or not the detector recognised a gesture, so this view
        // keeps receiving the whole touch sequence.
        return true;
    }

    @Override
    public void onClick()
    {
        if(mOnSwipeCollapsingCallbacks != null)
        {
            mOnSwipeCollapsingCallbacks.onClick();
        }
    }

    @Override
    public void onFlingUp()
    {

    }

    @Override
    public void onFlingRight()
    {
        dismissByUser();
    }

    @Override
    public void onFlingLeft()
    {
        dismissByUser();
    }

    @Override
    public void onFlingDown()
    {
        dismissByUser();
    }

    /**
     * User collapse this view
     */
    private void dismissByUser()
    {
        // The dismissal callback fires even when the view is already collapsed and collapse() does
        // nothing.
        collapse();
        if(mOnSwipeCollapsingCallbacks != null)
        {
            mOnSwipeCollapsingCallbacks.onDismissedByUser();
        }
    }

    /**
     * Start collapsing animation.
     */
    public void collapse()
    {
        // A view with zero height skips the animation.
        if(!isCollapsed())
        {
            if(mAnimator != null && mAnimator.isRunning())
            {
                // Cancelling first stops an expand animation still in progress from running
                // against the new collapse.
                mAnimator.cancel();
            }
            mAnimator = ViewUtils.collapse(this, mAnimationDuration, 0);
        }
    }

    /**
     * Start expanding animation.
     */
    public void expand()
    {
        if(!isExpanded())
        {
            if(mAnimator != null && mAnimator.isRunning())
            {
                mAnimator.cancel();
            }
            // The target is the expanded height in pixels, read when the animation starts. Later
            // calls to setExpandedHeight do not change a running animation.
            mAnimator = ViewUtils.expand(this, mAnimationDuration, mExpandedHeight, null);
        }
    }

    /**
     * View height is equal expanded height
     * @return true if view expanded
     */
    public boolean isExpanded()
    {
        // This is an exact comparison. During an animation the height is between the two values,
        // so both isExpanded and isCollapsed return false.
        return getHeight() == mExpandedHeight;
    }

    /**
     * View height is equal zero
     * @return true if view collapsed
     */
    public boolean isCollapsed()
    {
        return getHeight() == 0;
    }

    /**
     * Interface definition for a callback to be invoked when swiping occurs
     */
    @SuppressWarnings("EmptyMethod")
    public interface OnSwipeCollapsingCallbacks
    {
        /**
         * View tapped
         */
        void onClick();

        /**
         * User collapse this view
         */
        void onDismissedByUser();
    }
}
