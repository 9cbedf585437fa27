/*
 * Ends the chain: it logs the unhandled request, showing only its id and group, and returns false;
 * setNext returns null, so no handler can follow it.
 */
package com.brimevo.divantv.deeplink;

import timber.log.Timber;

public class Finisher implements Chain {
    @Override
    public Boolean handle(Request request) {
        Timber.e("No handlers found for deep link request %s", request);
        return false;
    }

    @Override
    public Chain setNext(Chain c) {
        return null;
    }
}
