package ru.valvonex.mapi;

import io.reactivex.functions.Function;

/**
 * Shared stateless Function that casts its input to RequestResult and returns the value
 * Requester._lambda$getCollectionsByOneFromPromoRx$17 produces from it. lambdaFactory$ returns the
 * same instance on every call.
 */
final class Requester$$Lambda$23 implements Function {
    private static final Requester$$Lambda$23 instance = new Requester$$Lambda$23();

    private Requester$$Lambda$23() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    public Object apply(Object result) {
        try {
            return Requester._lambda$getCollectionsByOneFromPromoRx$17((RequestResult) result);
        } catch (Throwable thrown) {
            // Checked and unchecked failures from the delegate both leave apply as the original
            // throwable through rethrow$.
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
