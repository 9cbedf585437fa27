/*
 * A Timber tree for release builds that logs like the debug tree but drops VERBOSE messages.
 */
package com.brimevo.divantv.timber;

import android.util.Log;

import timber.log.Timber;

/**
 * A logging tree for production releases
 */
public class ProductionTree extends Timber.DebugTree {

    /**
     * Override default behavior so that logging is only done if the
     * priority is above VERBOSE, otherwise it is ignored
     *
     * @param priority Tag priority
     * @return true if should be logged, otherwise false
     */
    @Override
    protected boolean isLoggable(int priority) {
        // Log priorities rise from VERBOSE, so DEBUG through ASSERT pass.
        return priority > Log.VERBOSE;
    }
}
