/*
 * Single shared BiFunction that casts both arguments to RequestResult and returns
 * RxUtils.checkErrorsOrPassResult of them. It keeps no state, so one instance serves every caller.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.BiFunction;

final class Requester$$Lambda$52 implements BiFunction {
   private static final Requester$$Lambda$52 instance = new Requester$$Lambda$52();

   private Requester$$Lambda$52() {
   }

   public static BiFunction lambdaFactory$() {
      return instance;
   }

   public Object apply(Object first, Object second) {
      return RxUtils.checkErrorsOrPassResult((RequestResult)first, (RequestResult)second);
   }
}
