/*
 * Stateless Predicate served from one static instance. Its test casts its argument to
 * RequestResult and returns Requester._lambda$null$19 of it.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Predicate;

final class Requester$$Lambda$53 implements Predicate {
   private static final Requester$$Lambda$53 instance = new Requester$$Lambda$53();

   private Requester$$Lambda$53() {
   }

   public static Predicate lambdaFactory$() {
      return instance;
   }

   public boolean test(Object value) {
      try {
         return Requester._lambda$null$19((RequestResult)value);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      // Erasure makes the cast to T do nothing at run time, so the throwable reaches the stream
      // unchanged instead of wrapped in a RuntimeException.
      throw (T) thrown;
   }
}
