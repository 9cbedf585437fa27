/*
 * Pauses a shared FetcherPauser while a RecyclerView flings and resumes it when the fling ends or
 * slows down. onScrollStateChanged sets the fling flag and a start time, and onScrolled then
 * estimates vertical speed from each callback's dy and the time since the previous one.
 */
package ru.valvonex.tools.view;

import androidx.recyclerview.widget.RecyclerView;

import ru.valvonex.tools.imagefetcher.FetcherPauser;

public class FetcherPauserOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Static, so every instance of this listener drives the same pauser.
     */
    private static final FetcherPauser FETCHER_PAUSER = new FetcherPauser(50L, 100L);
    /**
     * Pixels per millisecond: dy 1 over 60 ms gives about 0.017, which is below this value and
     * resumes fetching.
     */
    private static final double SPEED_TO_RESUME_FETCHER = 0.02;

    private boolean mIsFling = false;
    private long mLastTime;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        mIsFling = newState == RecyclerView.SCROLL_STATE_SETTLING;
        if (mIsFling) {
            FETCHER_PAUSER.pauseIfNeeded();
            mLastTime = System.currentTimeMillis();
        } else {
            FETCHER_PAUSER.resume();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        if (mIsFling) {
            final long currentTime = System.currentTimeMillis();
            final long duration = currentTime - mLastTime;
            // Only dy counts, so a horizontal fling reads as speed 0 and resumes. A duration of 0
            // gives Infinity, or NaN when dy is also 0; both fail the comparison below and keep
            // the pauser paused.
            final double speed = (double) Math.abs(dy) / duration;
            mLastTime = currentTime;
            if (speed < SPEED_TO_RESUME_FETCHER) {
                FETCHER_PAUSER.resume();
            } else {
                FETCHER_PAUSER.pauseIfNeeded();
            }
        }
    }
}
