/*
 * Stateless Function, shared through one static instance, that maps an error object, cast to
 * Throwable, to the value Requester._lambda$searchCommon$4 returns for it. Any throwable from that
 * method propagates out of apply without wrapping.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Function;

final class Requester$$Lambda$7 implements Function {
   private static final Requester$$Lambda$7 instance = new Requester$$Lambda$7();

   private Requester$$Lambda$7() {
   }

   public static Function lambdaFactory$() {
      return instance;
   }

   public Object apply(Object error) {
      try {
         return Requester._lambda$searchCommon$4((Throwable)error);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
