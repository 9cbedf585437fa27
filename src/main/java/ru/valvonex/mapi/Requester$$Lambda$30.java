/*
 * Holds six captured values: two Strings, two ints, an int array and a ContentPaidType array. For
 * each incoming RequestResult, it calls Requester._lambda$getCollectionsByOneRx$25 with the
 * captured values first and the result last, and discards any return. Each lambdaFactory$ call
 * builds a fresh instance, so every subscription keeps its own captured arguments.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Consumer;

import ru.valvonex.models.content.ContentPaidType;

final class Requester$$Lambda$30 implements Consumer {
    private final String arg$1;
    private final int arg$2;
    private final int[] arg$3;
    private final ContentPaidType[] arg$4;
    private final String arg$5;
    private final int arg$6;

    /**
     * The two arrays are stored as the same references passed in, with no copy, so edits made to
     * them elsewhere reach the delegate call.
     */
    private Requester$$Lambda$30(String firstString, int firstInt, int[] ints, ContentPaidType[] paidTypes, String secondString, int secondInt) {
        this.arg$1 = firstString;
        this.arg$2 = firstInt;
        this.arg$3 = ints;
        this.arg$4 = paidTypes;
        this.arg$5 = secondString;
        this.arg$6 = secondInt;
    }

    public static Consumer lambdaFactory$(String firstString, int firstInt, int[] ints, ContentPaidType[] paidTypes, String secondString, int secondInt) {
        return new Requester$$Lambda$30(firstString, firstInt, ints, paidTypes, secondString, secondInt);
    }

    @Override
    public void accept(Object result) {
        try {
            // Argument order follows the constructor exactly. The Strings and ints alternate here,
            // so swapping any pair would type-check yet pass wrong values.
            Requester._lambda$getCollectionsByOneRx$25(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, (RequestResult) result);
        } catch (Throwable thrown) {
            // Failures from the delegate are rethrown unchanged through rethrow$, since accept
            // itself declares no checked exceptions.
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
