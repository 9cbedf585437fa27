/*
 * Click listener that drops any click arriving within 600 ms of the previous one and passes the
 * others to onSingleClick.
 */
package ru.valvonex.tools.view;

import android.view.View;

public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_INTERVAL_MS = 600;

    private long mLastClickTime;

    @Override
    public final void onClick(final View v) {

        final long currentTime = System.currentTimeMillis();
        final long elapsedTime = currentTime - mLastClickTime;
        // Stored even for dropped clicks, so taps every 500 ms fire only once, at the first tap.
        // The first click always passes because the start time is 0.
        mLastClickTime = currentTime;

        if (elapsedTime <= MIN_CLICK_INTERVAL_MS) {
            return;
        }

        onSingleClick(v);
    }

    public abstract void onSingleClick(final View v);
}
