/*
 * Counts seconds on the main looper while waiting for video, and calls the listener once per
 * second with the elapsed count and the player. startVideoWaitTimer resets the count and schedules
 * the first run one second later; each run then reschedules itself. stopVideoWaitTimer ends this
 * permanently, so a stopped instance cannot be restarted. After destroy, runs report nothing
 * because the player and listener are null.
 */
package ru.valvonex.player.session;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import ru.valvonex.player.adapter.MediaPlayerProxy;

public class VideoWaitTimer {
    private final static int ONE_SEC = 1000;
    private final Handler videoWaitHandler;
    private final AtomicInteger videoWaitTime = new AtomicInteger();
    private volatile boolean stop = false;
    private volatile MediaPlayerProxy mMediaPlayer;
    private volatile OnVideoWaitListener mOnVideoWaitLister;

    /**
     * Increments before reporting, so the first call gets 1 about one second after start; the
     * non-negative check skips counts left from the -1 that stop sets.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!stop) {
                final int waitTime = videoWaitTime.incrementAndGet();
                final OnVideoWaitListener onVideoWaitListener = mOnVideoWaitLister;
                final MediaPlayerProxy mediaPlayer = mMediaPlayer;
                if (waitTime >= 0 && onVideoWaitListener != null && mediaPlayer != null) {
                    onVideoWaitListener.onVideoWait(waitTime, mediaPlayer);
                }
                videoWaitHandler.postDelayed(this, ONE_SEC);
            }
        }
    };

    public VideoWaitTimer(MediaPlayerProxy mediaPlayer, OnVideoWaitListener listener) {
        mMediaPlayer = mediaPlayer;
        mOnVideoWaitLister = listener;
        videoWaitHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * A repeated call resets the count and replaces the pending run instead of adding a second
     * chain.
     */
    public void startVideoWaitTimer() {
        if (stop) {
            throw new IllegalStateException("Can't start after stopVideoWaitTimer called, create new instance of timer");
        }
        videoWaitTime.set(0);
        videoWaitHandler.removeCallbacks(runnable);
        videoWaitHandler.postDelayed(runnable, ONE_SEC);
    }

    /**
     * Permanent: the flag is never cleared, so later starts throw and any run still in flight
     * stops rescheduling.
     */
    public void stopVideoWaitTimer() {
        stop = true;
        videoWaitTime.set(-1);
        videoWaitHandler.removeCallbacks(runnable);
    }

    public void destroy() {
        mMediaPlayer = null;
        mOnVideoWaitLister = null;
    }

    public interface OnVideoWaitListener {
        void onVideoWait(int waitTime, MediaPlayerProxy mediaPlayer);
    }
}
