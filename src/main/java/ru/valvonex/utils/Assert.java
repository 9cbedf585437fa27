/*
 * Checks conditions and reports each failure as an AssertionError. With IS_DEBUG false the
 * throwing branches are never taken, so every failure goes through nonFatal: to the registered
 * handler when one is set, otherwise to a log warning, and the caller carries on. safelyRunTask
 * reports exceptions thrown by a task the same way.
 */
package ru.valvonex.utils;

import android.util.Log;

/**
 * SDK assertions. A failed check throws only in a debug build; otherwise it is passed to
 * sNonFatalHandler (or the log when none is set) and the caller goes on.
 */
public final class Assert {

    private static final String TAG = "Assert";
    private static final boolean IS_DEBUG = false;

    /**
     * Public and volatile, so the host can install a handler from any thread and later failures
     * see it.
     */
    public static volatile NonFatalHandler sNonFatalHandler;

    public interface NonFatalHandler {
        void handle(Throwable e);
    }

    public static void assertTrue(final boolean condition) {
        if (!condition) failed("assertTrue");
    }

    public static void assertTrue(final String message, final boolean condition) {
        if (!condition) failed(message);
    }

    public static void assertFalse(final boolean condition) {
        if (condition) failed("assertFalse");
    }

    public static void assertFalse(final String message, final boolean condition) {
        if (condition) failed(message);
    }

    public static void assertNotNull(final Object object) {
        if (object == null) failed("assertNotNull");
    }

    public static void assertNotNull(final String message, final Object object) {
        if (object == null) failed(message);
    }

    public static void assertEquals(final int expected, final int actual) {
        if (expected != actual) failed("expected " + expected + " but was " + actual);
    }

    public static void assertEquals(final long expected, final long actual) {
        if (expected != actual) failed("expected " + expected + " but was " + actual);
    }

    public static void assertEquals(final String message, final Object expected, final Object actual) {
        // null matches only null; otherwise expected.equals decides, so a null expected with a
        // non-null actual fails.
        if (expected == null ? actual != null : !expected.equals(actual)) failed(message);
    }

    public static void fail(final String message) {
        failed(message);
    }

    public static void fail(final Throwable e) {
        if (IS_DEBUG) throw new AssertionError(e);
        // Passes on the original throwable, not wrapped in an AssertionError.
        nonFatal(e);
    }

    public static void nonFatal(final String message) {
        nonFatal(new Exception(message));
    }

    public static void nonFatal(final Throwable e) {
        // Read once, so a handler swapped concurrently cannot turn null between the check and the
        // call.
        final NonFatalHandler handler = sNonFatalHandler;
        if (handler != null) {
            handler.handle(e);
        } else {
            Log.w(TAG, e);
        }
    }

    /**
     * Runs the task; anything it throws is reported like a failed assertion instead of reaching
     * the caller.
     */
    public static void safelyRunTask(final Runnable task) {
        try {
            task.run();
        } catch (Throwable e) {
            fail(e);
        }
    }

    private static void failed(final String message) {
        final AssertionError error = new AssertionError(message);
        if (IS_DEBUG) throw error;
        nonFatal(error);
    }
}
