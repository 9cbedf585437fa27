// Stand-in for Firebase App Indexing's FirebaseUserActions (not served on Maven Central):
// instead of reporting to the index service it keeps the started actions and logs each call.
package com.google.firebase.appindexing;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseUserActions {
    private static final FirebaseUserActions INSTANCE = new FirebaseUserActions();
    private final List<String> started = new ArrayList<>();

    public static FirebaseUserActions getInstance() {
        return INSTANCE;
    }

    /**
     * Start and end return nothing here, while the real ones return a Task that completes once the
     * call is reported.
     */
    public synchronized void start(Action action) {
        started.add(action.toString());
        Log.i("FirebaseUserActions", "start " + action);
    }

    public synchronized void end(Action action) {
        started.remove(action.toString());
        Log.i("FirebaseUserActions", "end " + action);
    }
}
