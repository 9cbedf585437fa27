/*
 * Records the last resumed activity and drops it on that activity's pause, so getCurrentActivity
 * returns null while nothing is in the foreground or between screens.
 */
package com.brimevo.divantv.etc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps track of the activity in the foreground, if any.
 */
public class AppLifeCycle implements Application.ActivityLifecycleCallbacks {
    /**
     * volatile because CheckInternetTask reads it from its timer thread while the lifecycle
     * callbacks write it on the main thread.
     */
    private volatile Activity mCurrentActivity;

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the paused activity is the recorded one, so a late pause of another
        // activity cannot wipe the current one.
        if (mCurrentActivity == activity)
            mCurrentActivity = null;
    }

    /**
     * The remaining callbacks are required by the interface and do nothing.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
