/*
 * Wraps a Requester.Request, a RequestBuilder and a Class into a Callable. Its call passes all
 * three, in that order, to Requester._lambda$doRequest$35 and returns that method's result, so the
 * request runs only when the Callable is invoked.
 */
package ru.valvonex.mapi;

import java.util.concurrent.Callable;

import ru.valvonex.model.api.RequestBuilder;

final class Requester$$Lambda$41 implements Callable {
   private final Requester.Request arg$1;
   private final RequestBuilder arg$2;
   private final Class arg$3;

   private Requester$$Lambda$41(Requester.Request request, RequestBuilder builder, Class type) {
      this.arg$1 = request;
      this.arg$2 = builder;
      this.arg$3 = type;
   }

   public static Callable lambdaFactory$(Requester.Request request, RequestBuilder builder, Class type) {
      return new Requester$$Lambda$41(request, builder, type);
   }

   @Override
   public Object call() throws Exception {
      return Requester._lambda$doRequest$35(this.arg$1, this.arg$2, this.arg$3);
   }
}
