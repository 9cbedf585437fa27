/*
 * Single stateless Consumer that passes each received object, cast to Throwable, to
 * Requester._lambda$searchCommon$6 and returns nothing. Through rethrow$, any throwable from that
 * method leaves accept unwrapped even though accept declares none.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Consumer;

final class Requester$$Lambda$9 implements Consumer {
   private static final Requester$$Lambda$9 instance = new Requester$$Lambda$9();

   private Requester$$Lambda$9() {
   }

   public static Consumer lambdaFactory$() {
      return instance;
   }

   @Override
   public void accept(Object error) {
      try {
         Requester._lambda$searchCommon$6((Throwable)error);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
