/*
 * Callable that captures a RequestBuilder, an int and an ICache and, when called, returns
 * Requester._lambda$searchCommon$5 of them in that order. The work therefore runs on whichever
 * thread invokes call, not where the object is built.
 */
package ru.valvonex.mapi;

import java.util.concurrent.Callable;

import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.tools.ICache;

final class Requester$$Lambda$8 implements Callable {
   private final RequestBuilder arg$1;
   private final int arg$2;
   private final ICache arg$3;

   private Requester$$Lambda$8(RequestBuilder builder, int firstInt, ICache cache) {
      this.arg$1 = builder;
      this.arg$2 = firstInt;
      this.arg$3 = cache;
   }

   public static Callable lambdaFactory$(RequestBuilder builder, int firstInt, ICache cache) {
      return new Requester$$Lambda$8(builder, firstInt, cache);
   }

   @Override
   public Object call() throws Exception {
      return Requester._lambda$searchCommon$5(this.arg$1, this.arg$2, this.arg$3);
   }
}
