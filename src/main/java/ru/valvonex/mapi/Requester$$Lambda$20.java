/*
 * One shared Consumer that prints the stack trace of every Throwable it is given. It holds no
 * state.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Consumer;

final class Requester$$Lambda$20 implements Consumer {
    private static final Requester$$Lambda$20 instance = new Requester$$Lambda$20();

    private Requester$$Lambda$20() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    @Override
    public void accept(Object throwable) {
        ((Throwable) throwable).printStackTrace();
    }
}
