/*
 * Polls connectivity on each timer tick, keeps the last result for isAvailable, and asks
 * AppLifeCycle for an activity that can show the notice.
 */
package com.brimevo.divantv.etc;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brimevo.divantv.intefaces.InternetAvailability;

import java.util.TimerTask;

/**
 * Periodic connectivity check (App runs it on a Timer). When the connection is lost, the activity
 * in the foreground shows a toast.
 */
public class CheckInternetTask extends TimerTask implements InternetAvailability {
    private final Context mContext;
    private final AppLifeCycle mAppLifeCycle;
    /**
     * Starts true, so being offline at the first tick already counts as a loss; volatile since the
     * timer thread writes it and other threads read it.
     */
    private volatile boolean mAvailable = true;

    public CheckInternetTask(Context context, AppLifeCycle appLifeCycle) {
        mContext = context;
        mAppLifeCycle = appLifeCycle;
    }

    @Override
    public void run() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null and counts as unavailable.
        boolean available = info != null && info.isConnected();
        // Only the change from available to unavailable notifies; staying offline repeats nothing,
        // and with no foreground activity the notice is skipped.
        if (mAvailable && !available) {
            Activity activity = mAppLifeCycle.getCurrentActivity();
            if (activity != null) {
                // run() executes on the timer thread, so the toast is posted to the UI thread.
                activity.runOnUiThread(() -> Toaster.showLong(activity, "No internet connection"));
            }
        }
        mAvailable = available;
    }

    @Override
    public boolean isAvailable() {
        return mAvailable;
    }
}
