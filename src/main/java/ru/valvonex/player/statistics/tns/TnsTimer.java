/*
 * Runs a TnsPostDelay callback on the given Handler right away when started and then every 30
 * seconds until stopped. The task reposts itself after each callback, so the chain goes on only
 * until someone removes it.
 */
package ru.valvonex.player.statistics.tns;

import android.os.Handler;

public class TnsTimer {

    private final TnsPostDelay mTnsPostDelay;
    private final Handler mTnsHandler;
    private static final long HALF_MINUTE = 30 * 1000L;

    public TnsTimer(final TnsPostDelay tnsPostDelay, final Handler tnsHandler) {
        mTnsPostDelay = tnsPostDelay;
        mTnsHandler = tnsHandler;
    }

    private final Runnable mScheduledTask = new Runnable() {
        @Override
        public void run() {
            mTnsPostDelay.onPostDelayed();
            mTnsHandler.postDelayed(this, HALF_MINUTE);
        }
    };

    public void start() {
        // Removing first keeps a second start from adding a parallel chain.
        mTnsHandler.removeCallbacks(mScheduledTask);
        mTnsHandler.post(mScheduledTask); // Она запускается принудительно сразу же, а дальше - с обычным интервалом
    }

    public void stop() {
        mTnsHandler.removeCallbacks(mScheduledTask);
    }

}
