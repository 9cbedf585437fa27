/*
 * Pauses the prefetcher during bursts of frames and turns it back on after a quiet delay. The
 * first call to pauseIfNeeded, and later any call that comes more than the threshold after the
 * last counted call, pauses the Prefetcher and reschedules an unpause task on the main looper.
 * resume cancels the pending task and unpauses at once.
 */
package ru.valvonex.tools.imagefetcher;

import android.os.Handler;
import android.os.Looper;

public class FetcherPauser {
  private final Handler mFetcherHandler = new Handler(Looper.getMainLooper());
  private final Runnable mFetcherEnablerTask = new FetcherEnablerRunnable();
  private volatile boolean mIsResumed = true;
  private final long mPauseFrameThresholdMillis;
  private final long mPauseDelayMillis;
  private long mLastTime = 0;

  public FetcherPauser(long pauseFrameThresholdMillis, long pauseDelayMillis) {
    mPauseFrameThresholdMillis = pauseFrameThresholdMillis;
    mPauseDelayMillis = pauseDelayMillis;
  }

  public void pauseIfNeeded() {
    long currentTime = System.currentTimeMillis();
    // mLastTime starts at 0 and resume resets it to 0, so the next call always passes this check.
    if (currentTime - mLastTime > mPauseFrameThresholdMillis) {
      if (mIsResumed) {
        mIsResumed = false;
        Prefetcher.getInstance().setIsPaused(true);
      }
      // Removing before posting keeps one pending unpause, so the delay counts from the latest
      // counted call.
      mFetcherHandler.removeCallbacks(mFetcherEnablerTask);
      mFetcherHandler.postDelayed(mFetcherEnablerTask, mPauseDelayMillis);
      mLastTime = currentTime;
    }
  }

  public void resume() {
    mFetcherHandler.removeCallbacks(mFetcherEnablerTask);
    // Runs on the caller's thread, not through the handler.
    mFetcherEnablerTask.run();
    mLastTime = 0;
  }

  private class FetcherEnablerRunnable implements Runnable {
    @Override
    public void run() {
      mIsResumed = true;
      Prefetcher.getInstance().setIsPaused(false);
    }
  }
}
