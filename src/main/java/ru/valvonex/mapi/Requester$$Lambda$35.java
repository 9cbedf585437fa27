/*
 * Shared Function that wraps each input in a new SuccessResult and returns it. It has no fields,
 * so one instance suffices.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Function;

final class Requester$$Lambda$35 implements Function {
    private static final Requester$$Lambda$35 instance = new Requester$$Lambda$35();

    private Requester$$Lambda$35() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    public Object apply(Object value) {
        return new SuccessResult<>(value);
    }
}
