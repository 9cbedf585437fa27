/*
 * Orders runnables by creation sequence, newest first.
 */
package ru.valvonex.tools;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Task for a priority queue: the task created last runs first, so what was asked for most
 * recently is served before older requests.
 */
public abstract class ComparableRunnable implements Runnable, Comparable<ComparableRunnable> {

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final long mSequence = SEQUENCE.incrementAndGet();

    @Override
    public int compareTo(final ComparableRunnable other) {
        // The arguments are swapped: with a at 1 and b at 2, a.compareTo(b) is 1, so b sorts
        // ahead.
        return Long.compare(other.mSequence, mSequence);
    }
}
