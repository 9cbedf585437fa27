/*
 * Stateless Consumer, reused through one static instance, that hands each received object, cast to
 * Throwable, to Requester._lambda$searchCommon$3. Anything that call throws escapes accept
 * unwrapped.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Consumer;

final class Requester$$Lambda$6 implements Consumer {
   private static final Requester$$Lambda$6 instance = new Requester$$Lambda$6();

   private Requester$$Lambda$6() {
   }

   public static Consumer lambdaFactory$() {
      return instance;
   }

   @Override
   public void accept(Object error) {
      try {
         // An object that is not a Throwable fails here with ClassCastException.
         Requester._lambda$searchCommon$3((Throwable)error);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
