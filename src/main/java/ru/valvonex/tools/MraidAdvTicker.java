/*
 * mIsRunning and mSeconds are touched only on the main thread, because start, stop and every tick
 * all run there through the one Handler.
 */
package ru.valvonex.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts the seconds an MRAID ad has been playing and reports each one on the main thread. The
 * count goes on from where it was after stop() and start().
 */
public class MraidAdvTicker {

    private static final long TICK_MILLIS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile OnMraidAdvTickListener mListener;
    private boolean mIsRunning;
    private int mSeconds;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            final OnMraidAdvTickListener listener = mListener;
            if (listener != null) {
                listener.onMraidTick(mSeconds);
            }
            if (mIsRunning) {
                mHandler.postDelayed(this, TICK_MILLIS);
            }
        }
    };

    public MraidAdvTicker(final OnMraidAdvTickListener listener) {
        mListener = listener;
    }

    public void start() {
        mHandler.post(() -> {
            // Checking on the main thread means repeated start() calls schedule only one tick
            // chain, and with no listener, as after destroy(), nothing starts. The first tick
            // comes a full second later.
            if (!mIsRunning && mListener != null) {
                mIsRunning = true;
                mHandler.postDelayed(mTick, TICK_MILLIS);
            }
        });
    }

    public void stop() {
        mHandler.post(() -> {
            mIsRunning = false;
            mHandler.removeCallbacks(mTick);
        });
    }

    /**
     * Stops ticking for good.
     */
    public void destroy() {
        // Clearing the volatile listener first means a tick already queued reports nothing, and
        // any later start() check fails.
        mListener = null;
        stop();
    }

    public interface OnMraidAdvTickListener {
        void onMraidTick(int sec);
    }
}
