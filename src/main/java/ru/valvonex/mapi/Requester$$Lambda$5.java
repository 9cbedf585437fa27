/*
 * Defers Requester._lambda$searchCommon$2 behind a Callable holding a List, a RequestBuilder and
 * an ICache. Its call passes them in that order and returns the delegate's value, so building the
 * object does no search work until it is called.
 */
package ru.valvonex.mapi;

import java.util.List;
import java.util.concurrent.Callable;

import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.tools.ICache;

final class Requester$$Lambda$5 implements Callable {
   private final List arg$1;
   private final RequestBuilder arg$2;
   private final ICache arg$3;

   private Requester$$Lambda$5(List list, RequestBuilder builder, ICache cache) {
      this.arg$1 = list;
      this.arg$2 = builder;
      this.arg$3 = cache;
   }

   public static Callable lambdaFactory$(List list, RequestBuilder builder, ICache cache) {
      return new Requester$$Lambda$5(list, builder, cache);
   }

   @Override
   public Object call() throws Exception {
      return Requester._lambda$searchCommon$2(this.arg$1, this.arg$2, this.arg$3);
   }
}
