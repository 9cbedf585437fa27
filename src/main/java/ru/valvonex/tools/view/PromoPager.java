/*
 * Infinite pager whose page animations always take 1000 ms, done by putting a fixed-duration
 * scroller into ViewPager's private scroller field through reflection. If the reflection fails,
 * the default scroller stays. scrollToNext installs a fading transformer and blocks touch. A
 * main-thread runnable posted for the same duration then restores touch, removes the transformer
 * and resets each child's alpha and translation.
 */
package ru.valvonex.tools.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.valvonex.tools.view.infiniteviewpager.InfiniteViewPager;

public final class PromoPager extends InfiniteViewPager {

    private final static int ANIMATION_DURATION = 1_000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by scrollToNext and the delayed runnable; while it is false, both touch methods
     * return false without passing events to super.
     */
    private final AtomicBoolean mEnableTouch = new AtomicBoolean(true);
    /**
     * Runs on the main looper 1000 ms after scrollToNext, when the animation is done. resetViews
     * clears the alpha and translation the transformer left on the children.
     */
    private final Runnable mSetDefaultsRun = () -> {
        mEnableTouch.set(true);
        setPageTransformer(true, null);
        resetViews();
    };

    public PromoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PromoPager(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        try {
            Field mScrollerField;
            // ViewPager's private scroller field; the replacement ignores the durations ViewPager
            // requests.
            mScrollerField = ViewPager.class.getDeclaredField("mScroller");
            mScrollerField.setAccessible(true);
            mScrollerField.set(this, new FixedSpeedScroller(context, ANIMATION_DURATION));
        } catch (final IllegalArgumentException | IllegalAccessException | NoSuchFieldException e) {
            //do nothing
        }
    }

    @Override
    public void scrollToNext() {
        setPageTransformer(true, new AlphaTransformer());
        mEnableTouch.set(false);
        super.scrollToNext();
        mHandler.postDelayed(mSetDefaultsRun, ANIMATION_DURATION);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return mEnableTouch.get() && super.onInterceptTouchEvent(motionEvent);
    }

    private void resetViews() {
        for (int i = 0; i < getChildCount(); i++) {
            final View view = getChildAt(i);
            view.setAlpha(1);
            view.setTranslationX(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mEnableTouch.get() && super.onTouchEvent(ev);
    }

    /**
     * Both startScroll overloads swap in the fixed duration, so every scroll of this pager takes
     * 1000 ms, including those that settle after a swipe.
     */
    private static class FixedSpeedScroller extends Scroller {
        private final int mAnimationDuration;

        private FixedSpeedScroller(Context context, int animationDuration) {
            super(context);
            mAnimationDuration = animationDuration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mAnimationDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mAnimationDuration);
        }
    }

    private static class AlphaTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            // At position 0 the page is centered and at ±1 it is one page away. In between, alpha
            // falls with distance, and a translation of -position * width cancels the scroll, so
            // pages stay in place and cross-fade. Example: position 0.25 gives alpha 0.75 and a
            // translation of -0.25 * width.
            if (position != -1 && position != 1 && position != 0) {
                view.setAlpha(1 - Math.abs(position));
                view.setTranslationX(view.getWidth() * -position);
            } else {
                view.setAlpha(1);
                view.setTranslationX(0);
            }
        }
    }
}
