/*
 * RxJava Function that pairs a RequestResult fixed at creation with each incoming value, cast to
 * RequestResult. It returns Requester._lambda$null$27 of the two, and throwables from the delegate
 * pass through apply unwrapped.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Function;

final class Requester$$Lambda$50 implements Function {
   private final RequestResult arg$1;

   private Requester$$Lambda$50(RequestResult result) {
      this.arg$1 = result;
   }

   public static Function lambdaFactory$(RequestResult result) {
      return new Requester$$Lambda$50(result);
   }

   public Object apply(Object value) {
      try {
         return Requester._lambda$null$27(this.arg$1, (RequestResult)value);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
