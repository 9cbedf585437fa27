/*
 * Function holding a RequestResult and an int array fixed at creation. Its apply passes both,
 * followed by the incoming value cast to RequestResult, to Requester._lambda$null$20 and returns
 * the result. The array reference is stored as given, so later writes to that array are seen here.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Function;

final class Requester$$Lambda$54 implements Function {
   private final RequestResult arg$1;
   private final int[] arg$2;

   private Requester$$Lambda$54(RequestResult result, int[] ints) {
      this.arg$1 = result;
      this.arg$2 = ints;
   }

   public static Function lambdaFactory$(RequestResult result, int[] ints) {
      return new Requester$$Lambda$54(result, ints);
   }

   public Object apply(Object value) {
      try {
         return Requester._lambda$null$20(this.arg$1, this.arg$2, (RequestResult)value);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
