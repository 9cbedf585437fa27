package ru.valvonex.mapi;

import io.reactivex.functions.Predicate;

/**
 * Shared stateless Predicate that casts each input to RequestResult and reports the boolean
 * decided by Requester._lambda$getCollectionsByOneFromPromoRx$16. Only objects of that type are
 * accepted; anything else fails the cast.
 */
final class Requester$$Lambda$22 implements Predicate {
    private static final Requester$$Lambda$22 instance = new Requester$$Lambda$22();

    private Requester$$Lambda$22() {
    }

    public static Predicate lambdaFactory$() {
        return instance;
    }

    public boolean test(Object result) {
        try {
            return Requester._lambda$getCollectionsByOneFromPromoRx$16((RequestResult) result);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
