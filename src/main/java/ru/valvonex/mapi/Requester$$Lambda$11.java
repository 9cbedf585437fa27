/*
 * Captures an int and an ICache. When called, it forwards both in that order to
 * Requester._lambda$getCountriesRx$7 and returns whatever that method produces. Every
 * lambdaFactory$ call builds a fresh instance holding its own pair.
 */
package ru.valvonex.mapi;

import java.util.concurrent.Callable;

import ru.valvonex.tools.ICache;

final class Requester$$Lambda$11 implements Callable {
    private final int arg$1;
    private final ICache arg$2;

    private Requester$$Lambda$11(int value, ICache cache) {
        this.arg$1 = value;
        this.arg$2 = cache;
    }

    public static Callable lambdaFactory$(int value, ICache cache) {
        return new Requester$$Lambda$11(value, cache);
    }

    @Override
    public Object call() throws Exception {
        return Requester._lambda$getCountriesRx$7(this.arg$1, this.arg$2);
    }
}
