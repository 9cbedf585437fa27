/*
 * Runs a background thread that calls the listener's onTick every TimeToTick milliseconds, 500 by
 * default, with the fixed arguments false, -1, false, false, -1, until the thread is interrupted.
 * start creates a thread only when none is recorded, and stop clears the record and interrupts the
 * thread. destroy drops the listener so that later ticks skip the call.
 */
package ru.valvonex.tools;

public class Ticker implements Runnable {
    public static final long DEFAULT_TIME_TO_TICK = 500;
    public static final long MIN_TIME_TO_TICK = 450;
    /**
     * Evaluates to 500 - 450 = 50 ms.
     */
    public static final long TIME_TO_TICK_THRESHOLD = DEFAULT_TIME_TO_TICK - MIN_TIME_TO_TICK;
    public final long TimeToTick;

    private volatile Thread mThread = null;

    private volatile OnTickListener mOnTickListener;

    public Ticker(long timeTotick, OnTickListener tickListener) {
        TimeToTick = timeTotick;
        mOnTickListener = tickListener;
    }

    public Ticker(OnTickListener onTickListener) {
        this(DEFAULT_TIME_TO_TICK, onTickListener);
    }

    public void start() {
        if (mThread == null) {
            final Thread thread = new Thread(this, "Ticker");
            thread.start();
            if (mThread == null) {
                mThread = thread;
            }
        }
    }

    public void stop() {
        final Thread thread = mThread;
        mThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public void run() {
        long timeToSleep;
        while (true) {
            if (Thread.currentThread().isInterrupted()) {
                break;
            }
            final OnTickListener tickListener = mOnTickListener;
            if (tickListener != null) {
                try {
                    // An exception from the listener is printed and the loop keeps ticking; only
                    // interruption ends it.
                    tickListener.onTick(false, -1, false, false, -1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            try {
                timeToSleep = TimeToTick;
                Thread.sleep(timeToSleep);
            } catch (InterruptedException e) {
                // An interrupt during sleep clears the interrupted flag and throws, so the loop
                // must break here rather than rely on the check at the top.
                break;
            }
        }
    }

    public void destroy() {
        mOnTickListener = null;
    }

    public interface OnTickListener {
        void onTick(boolean isPlaying,
                    int currentPosition,
                    boolean lastSetRate_isPlaying,
                    boolean lastSetPosition_isPlaying,
                    int lastSetRate_currentPosition);
    }
}
