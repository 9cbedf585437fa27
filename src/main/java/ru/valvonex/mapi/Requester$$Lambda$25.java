/*
 * Holds seven captured values: two ints, a ContentPaidType array, two Strings, an ICache and an
 * int array. For each incoming RequestResult, it calls
 * Requester._lambda$getCollectionsByOneFromPromoRx$22 and returns that method's result. A new
 * instance is made per lambdaFactory$ call, so one set of captured values serves every item that
 * passes through that instance.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Function;

import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.tools.ICache;

final class Requester$$Lambda$25 implements Function {
    private final int arg$1;
    private final int arg$2;
    private final ContentPaidType[] arg$3;
    private final String arg$4;
    private final String arg$5;
    private final ICache arg$6;
    private final int[] arg$7;

    /**
     * Both arrays are kept by reference, not copied, so any later change to them elsewhere is
     * visible when apply runs.
     */
    private Requester$$Lambda$25(int firstInt, int secondInt, ContentPaidType[] paidTypes, String firstString, String secondString, ICache cache, int[] ints) {
        this.arg$1 = firstInt;
        this.arg$2 = secondInt;
        this.arg$3 = paidTypes;
        this.arg$4 = firstString;
        this.arg$5 = secondString;
        this.arg$6 = cache;
        this.arg$7 = ints;
    }

    public static Function lambdaFactory$(int firstInt, int secondInt, ContentPaidType[] paidTypes, String firstString, String secondString, ICache cache, int[] ints) {
        return new Requester$$Lambda$25(firstInt, secondInt, paidTypes, firstString, secondString, cache, ints);
    }

    public Object apply(Object result) {
        try {
            // The captured values go first, in constructor order, and the incoming result goes
            // last. Reordering the fields or these arguments would feed values to the wrong
            // parameters, and some of them share types, so the mistake would not fail the cast.
            return Requester._lambda$getCollectionsByOneFromPromoRx$22(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, (RequestResult) result);
        } catch (Throwable thrown) {
            // Any throwable from the delegate, checked or not, is rethrown as the same object
            // through rethrow$.
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
