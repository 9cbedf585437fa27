/*
 * Shared Function that wraps each input in a new CachedResult and returns it. The single instance
 * holds no state.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Function;

final class Requester$$Lambda$34 implements Function {
    private static final Requester$$Lambda$34 instance = new Requester$$Lambda$34();

    private Requester$$Lambda$34() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    public Object apply(Object value) {
        return new CachedResult<>(value);
    }
}
