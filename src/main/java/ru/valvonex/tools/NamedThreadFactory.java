/*
 * Gives each new thread a numbered name.
 */
package ru.valvonex.tools;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the pool's threads "name-1", "name-2"... so they can be told apart in traces.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String mName;
    private final AtomicInteger mThreadNumber = new AtomicInteger();

    public NamedThreadFactory(final String name) {
        mName = name;
    }

    @Override
    public Thread newThread(final Runnable runnable) {
        // incrementAndGet makes the first thread end in -1 and keeps numbers distinct under
        // concurrent calls; daemon status and priority come from the calling thread.
        return new Thread(runnable, mName + "-" + mThreadNumber.incrementAndGet());
    }
}
