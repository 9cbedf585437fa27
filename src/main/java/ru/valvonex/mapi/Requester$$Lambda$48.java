/*
 * Shared stateless BiFunction that casts both inputs to RequestResult and returns
 * RxUtils.checkErrorsOrPassResult of the pair. Its lambdaFactory$ always returns the one static
 * instance.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.BiFunction;

final class Requester$$Lambda$48 implements BiFunction {
   private static final Requester$$Lambda$48 instance = new Requester$$Lambda$48();

   private Requester$$Lambda$48() {
   }

   public static BiFunction lambdaFactory$() {
      return instance;
   }

   public Object apply(Object first, Object second) {
      return RxUtils.checkErrorsOrPassResult((RequestResult)first, (RequestResult)second);
   }
}
