/*
 * Shared BiFunction that casts both inputs to RequestResult and returns
 * RxUtils.checkErrorsOrPassResult applied to them in the order received. A non-RequestResult input
 * throws ClassCastException.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.BiFunction;

final class Requester$$Lambda$21 implements BiFunction {
    private static final Requester$$Lambda$21 instance = new Requester$$Lambda$21();

    private Requester$$Lambda$21() {
    }

    public static BiFunction lambdaFactory$() {
        return instance;
    }

    public Object apply(Object first, Object second) {
        return RxUtils.checkErrorsOrPassResult((RequestResult) first, (RequestResult) second);
    }
}
