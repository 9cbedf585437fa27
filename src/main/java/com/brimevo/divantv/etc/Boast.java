/*
 * Keeps one static reference to the Boast shown last, so the next show can cancel it.
 */
package com.brimevo.divantv.etc;

import android.widget.Toast;

/**
 * Wraps a Toast so that showing one cancels the one shown before, instead of queueing behind it.
 */
public class Boast {
    private static Boast globalBoast;

    private final Toast internalToast;

    public Boast(Toast toast) {
        internalToast = toast;
    }

    /**
     * Only the swap is locked; the toast itself is shown after the lock is released.
     */
    public void show() {
        synchronized (Boast.class) {
            if (globalBoast != null) {
                globalBoast.internalToast.cancel();
            }
            globalBoast = this;
        }
        internalToast.show();
    }
}
