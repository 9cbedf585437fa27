/*
 * Warning-level logging under one tag: logCallStack attaches a fresh Throwable so the log shows
 * how the caller got there, and logNoCrash logs a caught throwable with its message parts.
 */
package ru.valvonex.utils;

import android.util.Log;

/**
 * Logs a message with the stack that led to it, without throwing.
 */
public final class Tracer {

    private static final String TAG = "Tracer";

    public static void logCallStack() {
        logCallStack("call stack");
    }

    public static void logCallStack(final String message) {
        Log.w(TAG, message, new Throwable(message));
    }

    public static void logNoCrash(final Throwable e, final String... messages) {
        final StringBuilder sb = new StringBuilder();
        // The parts are joined with no separator, and with no parts the message is empty.
        for (String message : messages) sb.append(message);
        Log.w(TAG, sb.toString(), e);
    }
}
