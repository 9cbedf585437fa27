/*
 * Shared Function that wraps each input in a new MemCachedResult and returns it. The function
 * itself holds no state.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Function;

final class Requester$$Lambda$33 implements Function {
    private static final Requester$$Lambda$33 instance = new Requester$$Lambda$33();

    private Requester$$Lambda$33() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    public Object apply(Object value) {
        return new MemCachedResult<>(value);
    }
}
