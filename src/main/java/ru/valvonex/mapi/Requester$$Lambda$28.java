package ru.valvonex.mapi;

import io.reactivex.functions.Consumer;

/**
 * Shared stateless Consumer that casts each received object to RequestResult and passes it to
 * Requester.applyCollectionsIndexes, returning nothing.
 */
final class Requester$$Lambda$28 implements Consumer {
    private static final Requester$$Lambda$28 instance = new Requester$$Lambda$28();

    private Requester$$Lambda$28() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object result) {
        Requester.applyCollectionsIndexes((RequestResult) result);
    }
}
