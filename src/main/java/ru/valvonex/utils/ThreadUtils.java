/*
 * Main-thread and deadline helpers. runOnUiThread posts through the shared main Handler.
 * tryRunWithDeadline hands tasks to one shared cached pool and limits only how long the caller
 * waits, and its Runnable form wraps the task so that a non-null result marks success. runBlocking
 * waits with no limit on an executor the caller supplies.
 */
package ru.valvonex.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.valvonex.tools.NamedThreadFactory;

public final class ThreadUtils {

    /**
     * It is bound to the main Looper when the class loads, so any thread may use it to post to the
     * main thread.
     */
    public static final Handler MAIN_THREAD_HANDLER = new Handler(Looper.getMainLooper());

    public static final int AVAILABLE_PROCESSORS = Runtime.getRuntime().availableProcessors();

    /**
     * How long tryRunWithDeadline waits for its task.
     */
    private static final long DEADLINE_MILLIS = 5000;

    /**
     * A cached pool makes a new thread whenever none is idle, so concurrent deadline calls never
     * queue behind each other.
     */
    private static final ExecutorService DEADLINE_EXECUTOR = Executors.newCachedThreadPool(new NamedThreadFactory("deadline executor"));

    public static boolean isOnMainThread() {
        // myLooper is null on a thread without a Looper, which gives false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(final Runnable runnable) {
        if (isOnMainThread()) {
            // On the main thread the task has finished when this returns; otherwise it runs later
            // and this returns before it does.
            runnable.run();
        } else {
            MAIN_THREAD_HANDLER.post(runnable);
        }
    }

    /**
     * Runs the task on another thread and waits for it at most DEADLINE_MILLIS. A timeout, an
     * interruption or an exception of the task give null.
     */
    public static <T> T tryRunWithDeadline(final Callable<T> callable) {
        final Future<T> future = DEADLINE_EXECUTOR.submit(callable);
        try {
            // On timeout the future is left alone, so the task keeps running on its pool thread
            // after null has been returned.
            return future.get(DEADLINE_MILLIS, TimeUnit.MILLISECONDS);
        } catch (TimeoutException | ExecutionException e) {
            Assert.nonFatal(e);
        } catch (InterruptedException e) {
            // Restoring the interrupt flag lets callers further up the stack still see the
            // interruption.
            Thread.currentThread().interrupt();
        }
        // A task that itself returns null gives the same null as a failure.
        return null;
    }

    /**
     * Returns false when the task did not finish in time or failed.
     */
    public static boolean tryRunWithDeadline(final Runnable runnable) {
        return tryRunWithDeadline(() -> {
            runnable.run();
            // This constant non-null value lets the caller tell completion apart from the null of
            // a timeout or an exception.
            return Boolean.TRUE;
        }) != null;
    }

    /**
     * Runs the task on the given executor and blocks until it is done. Exceptions of the task are
     * rethrown unchecked.
     */
    public static <T> T runBlocking(final Callable<T> callable, final ExecutorService executor) {
        try {
            // If this is called from one of the same executor's threads while all its other
            // threads are busy, it waits forever.
            return executor.submit(callable).get();
        } catch (ExecutionException e) {
            final Throwable cause = e.getCause();
            // Checked exceptions and Errors from the task are wrapped in a RuntimeException, while
            // RuntimeExceptions are rethrown as they are.
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }
}
