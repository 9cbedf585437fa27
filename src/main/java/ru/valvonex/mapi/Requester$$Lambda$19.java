/*
 * Shared stateless Function that casts its input to Throwable and returns whatever
 * Requester._lambda$fromCache$15 maps it to. An input that is not a Throwable fails with
 * ClassCastException.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Function;

final class Requester$$Lambda$19 implements Function {
    private static final Requester$$Lambda$19 instance = new Requester$$Lambda$19();

    private Requester$$Lambda$19() {
    }

    public static Function lambdaFactory$() {
        return instance;
    }

    public Object apply(Object throwable) {
        try {
            return Requester._lambda$fromCache$15((Throwable) throwable);
        } catch (Throwable thrown) {
            // apply declares no checked exceptions, so a failure inside the delegate is rethrown
            // unchanged through rethrow$ rather than being wrapped.
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
