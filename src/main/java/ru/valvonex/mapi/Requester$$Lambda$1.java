/*
 * Holds two booleans and two ints. When called, it passes them in constructor order to
 * Requester._lambda$checkIsFavourite$0 and returns that method's result unchanged. The constructor
 * is private, so each instance comes from its own lambdaFactory$ call.
 */
package ru.valvonex.mapi;

import java.util.concurrent.Callable;

final class Requester$$Lambda$1 implements Callable {
    private final boolean arg$1;
    private final int arg$2;
    private final int arg$3;
    private final boolean arg$4;

    private Requester$$Lambda$1(boolean option, int id, int index, boolean result) {
        this.arg$1 = option;
        this.arg$2 = id;
        this.arg$3 = index;
        this.arg$4 = result;
    }

    public static Callable lambdaFactory$(boolean option, int id, int index, boolean result) {
        return new Requester$$Lambda$1(option, id, index, result);
    }

    @Override
    public Object call() throws Exception {
        return Requester._lambda$checkIsFavourite$0(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
    }
}
