/*
 * Immutable value with three public final fields that the retrier reads for one failure: whether
 * it is known, which code to record and whether to stop retrying.
 */
package ru.valvonex.tools.retrier;

/**
 * How the retrier treats an exception: a known error puts ErrorCode into the error container
 * and, with BreakIsNeeded, ends the attempts at once.
 */
public class RetrierErrorDetails<E> {

    public final boolean IsKnownError;
    public final E ErrorCode;
    public final boolean BreakIsNeeded;

    public RetrierErrorDetails(final boolean isKnownError, final E errorCode, final boolean breakIsNeeded) {
        IsKnownError = isKnownError;
        ErrorCode = errorCode;
        BreakIsNeeded = breakIsNeeded;
    }
}
