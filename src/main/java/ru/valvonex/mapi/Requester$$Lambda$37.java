/*
 * Captures a Requester.Request, a RequestBuilder and a result Class. When called, it forwards the
 * three in that order to Requester._lambda$fromServerNoCache$31 and returns the result. Each
 * lambdaFactory$ call creates a distinct instance, keeping the captured values of separate
 * requests apart.
 */
package ru.valvonex.mapi;

import java.util.concurrent.Callable;

import ru.valvonex.model.api.RequestBuilder;

final class Requester$$Lambda$37 implements Callable {
    private final Requester.Request arg$1;
    private final RequestBuilder arg$2;
    private final Class arg$3;

    private Requester$$Lambda$37(Requester.Request request, RequestBuilder requestBuilder, Class resultClass) {
        this.arg$1 = request;
        this.arg$2 = requestBuilder;
        this.arg$3 = resultClass;
    }

    public static Callable lambdaFactory$(Requester.Request request, RequestBuilder requestBuilder, Class resultClass) {
        return new Requester$$Lambda$37(request, requestBuilder, resultClass);
    }

    @Override
    public Object call() throws Exception {
        return Requester._lambda$fromServerNoCache$31(this.arg$1, this.arg$2, this.arg$3);
    }
}
