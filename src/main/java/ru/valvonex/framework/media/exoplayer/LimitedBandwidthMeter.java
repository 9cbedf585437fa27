/*
 * Driven by ExoPlayer transfer callbacks. onTransferStart counts open network streams and starts a
 * sample when the first one opens, onBytesTransferred adds bytes to it, and onTransferEnd closes
 * the sample, adds it to the sliding median and notifies listeners. Non-network transfers are
 * ignored throughout. The methods that touch the counters are synchronized, so calls from
 * different threads and clear() see one consistent state.
 */
package ru.valvonex.framework.media.exoplayer;

import android.os.Handler;
import android.os.SystemClock;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.SlidingPercentile;

/**
 * Bandwidth meter whose estimate is limited to the network transfers since the last clear(), so
 * the estimate of one content does not carry over to the next. Samples are weighted as in
 * ExoPlayer's DefaultBandwidthMeter and the estimate is their median.
 */
public class LimitedBandwidthMeter implements BandwidthMeter, TransferListener {
    public static final long NO_ESTIMATE = -1;
    /**
     * The total sample weight the sliding window keeps; once the weights exceed it, the oldest
     * samples are dropped.
     */
    private static final int MAX_WEIGHT = 2000;
    /**
     * Until 2000 ms of sample time or 512 KiB (524 288 bytes) have been seen since clear(),
     * samples are collected but the estimate stays unset.
     */
    private static final int ELAPSED_MILLIS_FOR_ESTIMATE = 2000;
    private static final int BYTES_TRANSFERRED_FOR_ESTIMATE = 512 * 1024;

    private final EventListener.EventDispatcher mEventDispatcher = new EventListener.EventDispatcher();
    private final SlidingPercentile mSlidingPercentile = new SlidingPercentile(MAX_WEIGHT);
    private int mStreamCount;
    private long mSampleStartTimeMs;
    private long mSampleBytesTransferred;
    private long mTotalElapsedTimeMs;
    private long mTotalBytesTransferred;
    private long mBitrateEstimate = NO_ESTIMATE;

    /**
     * mStreamCount is kept, so transfers still open across a clear go on being counted, but their
     * earlier bytes are dropped and their sample restarts now.
     */
    public synchronized void clear() {
        mSlidingPercentile.reset();
        mSampleBytesTransferred = 0;
        mSampleStartTimeMs = SystemClock.elapsedRealtime();
        mTotalElapsedTimeMs = 0;
        mTotalBytesTransferred = 0;
        mBitrateEstimate = NO_ESTIMATE;
    }

    @Override
    public synchronized long getBitrateEstimate() {
        return mBitrateEstimate;
    }

    @Override
    public TransferListener getTransferListener() {
        return this;
    }

    @Override
    public void addEventListener(Handler eventHandler, EventListener eventListener) {
        mEventDispatcher.addListener(eventHandler, eventListener);
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        mEventDispatcher.removeListener(eventListener);
    }

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    }

    @Override
    public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        // Only the first of several concurrent streams starts the clock, so overlapping transfers
        // form a single sample.
        if (isNetwork) {
            if (mStreamCount == 0) {
                mSampleStartTimeMs = SystemClock.elapsedRealtime();
            }
            mStreamCount++;
        }
    }

    @Override
    public synchronized void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        if (isNetwork) {
            mSampleBytesTransferred += bytesTransferred;
        }
    }

    @Override
    public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        // An end with no open stream counted is ignored, so the count never goes negative.
        if (!isNetwork || mStreamCount <= 0) {
            return;
        }
        final long nowMs = SystemClock.elapsedRealtime();
        final int sampleElapsedTimeMs = (int) (nowMs - mSampleStartTimeMs);
        mTotalElapsedTimeMs += sampleElapsedTimeMs;
        mTotalBytesTransferred += mSampleBytesTransferred;
        // A zero-length sample adds no rate and sends no event, but its bytes and time still count
        // towards the thresholds before they are reset.
        if (sampleElapsedTimeMs > 0) {
            // Worked: 250 000 bytes in 1000 ms give 250 000 * 8000 / 1000 = 2 000 000 bits per
            // second, added with weight sqrt(250 000) = 500.
            final float bitsPerSecond = (mSampleBytesTransferred * 8000f) / sampleElapsedTimeMs;
            mSlidingPercentile.addSample((int) Math.sqrt(mSampleBytesTransferred), bitsPerSecond);
            if (mTotalElapsedTimeMs >= ELAPSED_MILLIS_FOR_ESTIMATE || mTotalBytesTransferred >= BYTES_TRANSFERRED_FOR_ESTIMATE) {
                // The estimate is the weighted median of the samples in the window.
                mBitrateEstimate = (long) mSlidingPercentile.getPercentile(0.5f);
            }
            // Listeners receive NO_ESTIMATE while the thresholds are still unmet.
            mEventDispatcher.bandwidthSample(sampleElapsedTimeMs, mSampleBytesTransferred, mBitrateEstimate);
        }
        // If other streams are still open, a fresh sample starts now. When the last one closes,
        // the clock is left for the next onTransferStart to set.
        if (--mStreamCount > 0) {
            mSampleStartTimeMs = nowMs;
        }
        mSampleBytesTransferred = 0;
    }
}
