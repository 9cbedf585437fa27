/*
 * Stateless Consumer, kept as one shared instance, that hands each received Throwable to
 * Requester._lambda$getCountriesRx$8.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Consumer;

final class Requester$$Lambda$12 implements Consumer {
    private static final Requester$$Lambda$12 instance = new Requester$$Lambda$12();

    private Requester$$Lambda$12() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object throwable) {
        try {
            Requester._lambda$getCountriesRx$8((Throwable) throwable);
        } catch (Throwable thrown) {
            // accept declares no checked exceptions, so whatever the Requester method throws,
            // checked or not, leaves through rethrow$ as the same object, neither wrapped nor
            // swallowed.
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
