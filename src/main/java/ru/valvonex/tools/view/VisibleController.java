/*
 * Shows or hides a fixed set of views together. After each change it notifies a listener, and it
 * can hide the views automatically after a delay. Visibility changes run through
 * ThreadUtils.runOnUiThread, while the auto-hide timer is a Runnable posted on a Handler for the
 * constructing thread's Looper. Instances come from Builder, which drops null and repeated views.
 */
package ru.valvonex.tools.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;

import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.ThreadUtils;

public class VisibleController {

    /**
     * Auto-hide delay in milliseconds.
     */
    protected static final long DEFAULT_AUTO_HIDE_DELAY = 1800L;

    public interface OnHideListener {
        void onHide();
    }

    public interface OnShowListener {
        void onShow();
    }

    /**
     * Bound to the Looper of the thread that constructs the controller, so construct it on a
     * thread that has one.
     */
    private final Handler mHandler = new Handler(Looper.myLooper());
    /**
     * One shared Runnable, so removeCallbacks can find and drop the pending hide.
     */
    private final Runnable mHider = this::hide;

    protected final View[] mViews;
    protected long mHideDelay = DEFAULT_AUTO_HIDE_DELAY;
    protected OnHideListener mOnHideListener;
    protected OnShowListener mOnShowListener;

    protected VisibleController(View[] views) {
        mViews = views;
    }

    public void show() {
        show(true);
    }

    public void show(final boolean delayedHide) {
        ThreadUtils.runOnUiThread(() -> {
            // The pending hide is cancelled first. With delayedHide true the timer restarts from
            // now; with false the views stay until hide() is called.
            cancelHideDelayed();

            if (delayedHide) {
                hideDelayed();
            }
            for (int i = 0; i < mViews.length; i++) {
                mViews[i].setVisibility(View.VISIBLE);
            }
            if (mOnShowListener != null) {
                mOnShowListener.onShow();
            }
        });
    }


    public void hide() {
        ThreadUtils.runOnUiThread(() -> {
            // Cancelling here stops an earlier scheduled hide from firing again and repeating the
            // listener call.
            cancelHideDelayed();
            for (int i = 0; i < mViews.length; i++) {
                mViews[i].setVisibility(View.GONE);
            }
            if (mOnHideListener != null) {
                mOnHideListener.onHide();
            }
        });
    }

    public void hideDelayed() {
        mHandler.removeCallbacks(mHider);
        mHandler.postDelayed(mHider, mHideDelay);
    }

    public void cancelHideDelayed() {
        mHandler.removeCallbacks(mHider);
    }

    /**
     * True only if no view is GONE, so INVISIBLE counts as visible. An empty set gives true.
     */
    public boolean isVisible() {
        boolean isAllViewsVisible = true;
        for (final View view : mViews) {
            if (view.getVisibility() == View.GONE) {
                isAllViewsVisible = false;
                break;
            }
        }
        return isAllViewsVisible;
    }

    public void setOnHideListener(OnHideListener onHideListener) {
        mOnHideListener = onHideListener;
    }

    public void setOnShowListener(OnShowListener onShowListener) {
        mOnShowListener = onShowListener;
    }

    protected void setHideDelay(long hideDelay) {
        mHideDelay = hideDelay;
    }

    public static class Builder {
        private final Collection<View> mViews = new ArrayList<>();
        private long mHideDelay = DEFAULT_AUTO_HIDE_DELAY;
        private VisibleController.OnShowListener mOnShowListener = null;
        private VisibleController.OnHideListener mOnHideListener = null;

        /**
         * Null and already-added views are ignored, and insertion order is kept.
         */
        public Builder addView(View view) {
            if (view != null && !mViews.contains(view)) {
                mViews.add(view);
            }
            return this;
        }

        public Builder setHideDelay(long delay) {
            mHideDelay = delay;
            return this;
        }

        public Builder setOnShowListener(VisibleController.OnShowListener onShowListener) {
            mOnShowListener = onShowListener;
            return this;
        }

        public Builder setOnHideListener(VisibleController.OnHideListener onHideListener) {
            mOnHideListener = onHideListener;
            return this;
        }


        /**
         * Each call creates a new controller from the current settings, so one Builder can produce
         * several.
         */
        public VisibleController build() {
            final View[] views = ArrayUtils.toArray(mViews, View.class);
            final VisibleController visibleController = new VisibleController(views);

            visibleController.setOnHideListener(mOnHideListener);
            visibleController.setOnShowListener(mOnShowListener);
            visibleController.setHideDelay(mHideDelay);

            return visibleController;
        }
    }
}
