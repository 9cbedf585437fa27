/*
 * Stateless Predicate reused through one static instance. Its test casts the value to
 * RequestResult and returns Requester._lambda$null$26 for it, and any throwable from that call is
 * rethrown unwrapped.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Predicate;

final class Requester$$Lambda$49 implements Predicate {
   private static final Requester$$Lambda$49 instance = new Requester$$Lambda$49();

   private Requester$$Lambda$49() {
   }

   public static Predicate lambdaFactory$() {
      return instance;
   }

   public boolean test(Object value) {
      try {
         // A value that is not a RequestResult fails with ClassCastException before the delegate
         // is reached.
         return Requester._lambda$null$26((RequestResult)value);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
