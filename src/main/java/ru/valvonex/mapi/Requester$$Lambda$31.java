/*
 * Holds eight captured values: three ints, a ContentPaidType array, two Strings, an int array and
 * an ICache. For each incoming RequestResult, it returns what
 * Requester._lambda$getCollectionsByOneRx$29 produces. Each lambdaFactory$ call builds a separate
 * instance, and that instance reuses its captured set for every item it maps.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Function;

import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.tools.ICache;

final class Requester$$Lambda$31 implements Function {
    private final int arg$1;
    private final int arg$2;
    private final ContentPaidType[] arg$3;
    private final String arg$4;
    private final String arg$5;
    private final int[] arg$6;
    private final int arg$7;
    private final ICache arg$8;

    /**
     * References are stored as given; the arrays and the cache are shared with the caller rather
     * than copied.
     */
    private Requester$$Lambda$31(int firstInt, int secondInt, ContentPaidType[] paidTypes, String firstString, String secondString, int[] ints, int thirdInt, ICache cache) {
        this.arg$1 = firstInt;
        this.arg$2 = secondInt;
        this.arg$3 = paidTypes;
        this.arg$4 = firstString;
        this.arg$5 = secondString;
        this.arg$6 = ints;
        this.arg$7 = thirdInt;
        this.arg$8 = cache;
    }

    public static Function lambdaFactory$(int firstInt, int secondInt, ContentPaidType[] paidTypes, String firstString, String secondString, int[] ints, int thirdInt, ICache cache) {
        return new Requester$$Lambda$31(firstInt, secondInt, paidTypes, firstString, secondString, ints, thirdInt, cache);
    }

    public Object apply(Object result) {
        try {
            // The eight captured values are passed in constructor order and the incoming result
            // comes last. Since the first two ints and the two Strings sit side by side, swapping
            // either pair would still compile but would send wrong data.
            return Requester._lambda$getCollectionsByOneRx$29(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8, (RequestResult) result);
        } catch (Throwable thrown) {
            // Whatever the delegate throws, checked or not, leaves apply as the same object via
            // rethrow$.
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
