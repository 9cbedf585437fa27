/*
 * Collects requests with append, starts them all in then, and counts answers down to call
 * resolve's createRows once.
 */
package com.brimevo.divantv.etc;

import com.brimevo.divantv.intefaces.Acceptor;
import com.brimevo.divantv.intefaces.OnFinish;
import com.brimevo.divantv.intefaces.Resolve;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs several requests together and calls back once all of them have answered. Each answer (null
 * on failure) is handed to its acceptor first.
 */
public class Promise {
    private final List<Runnable> mRequests = new ArrayList<>();
    private int mPending;
    private Resolve mResolve;

    public <T> Promise append(OnFinish<T> request, Acceptor<T> acceptor) {
        // Each request is wrapped so its acceptor runs before the count drops, so every acceptor
        // has run when createRows is called; isSuccess is ignored.
        mRequests.add(() -> request.execute((result, isSuccess) -> {
            acceptor.accept(result);
            done();
        }));
        return this;
    }

    /**
     * Starts every appended request; resolve runs after the last answer.
     */
    public void then(Resolve resolve) {
        mResolve = resolve;
        // The count is set before any request starts, since a request may answer at once; with no
        // requests it is 0 and resolve never runs.
        mPending = mRequests.size();
        // Iterates a copy, so an append made while a request runs does not disturb the loop.
        for (Runnable request : new ArrayList<>(mRequests)) {
            request.run();
        }
    }

    private void done() {
        boolean last;
        // The decrement is locked so answers arriving on different threads each count exactly
        // once.
        synchronized (this) {
            last = --mPending == 0;
        }
        if (last) {
            mResolve.createRows();
        }
    }
}
