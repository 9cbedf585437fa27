// Stand-in for Fabric Crashlytics (not served on Maven Central): writes what it is given to the log.
package com.crashlytics.android;

import android.util.Log;

/**
 * Nothing is kept here, while the real kit sends the logged text and the user name with the next
 * crash report.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.i(TAG, "log: " + msg);
    }

    public static void setUserName(String name) {
        Log.i(TAG, "user name: " + name);
    }
}
