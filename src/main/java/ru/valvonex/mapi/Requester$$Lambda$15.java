/*
 * Captures two ints and, on call, passes them in constructor order to
 * Requester._lambda$getVideoWatchTimeRx$11, returning its result. Swapping the two constructor
 * arguments would swap them in that call as well.
 */
package ru.valvonex.mapi;

import java.util.concurrent.Callable;

final class Requester$$Lambda$15 implements Callable {
    private final int arg$1;
    private final int arg$2;

    private Requester$$Lambda$15(int firstInt, int secondInt) {
        this.arg$1 = firstInt;
        this.arg$2 = secondInt;
    }

    public static Callable lambdaFactory$(int firstInt, int secondInt) {
        return new Requester$$Lambda$15(firstInt, secondInt);
    }

    @Override
    public Object call() throws Exception {
        return Requester._lambda$getVideoWatchTimeRx$11(this.arg$1, this.arg$2);
    }
}
