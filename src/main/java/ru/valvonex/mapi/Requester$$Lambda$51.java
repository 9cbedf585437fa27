/*
 * Stores two ints, a ContentPaidType array, two strings, an ICache, a RequestResult and an int
 * array. On apply it forwards them, plus the incoming value cast to RequestResult, to
 * Requester._lambda$null$21. The fields are ordered differently from the similar captures in
 * Requester$$Lambda$47, so each call site has to follow this class's own parameter order.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Function;

import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.tools.ICache;

final class Requester$$Lambda$51 implements Function {
   private final int arg$1;
   private final int arg$2;
   private final ContentPaidType[] arg$3;
   private final String arg$4;
   private final String arg$5;
   private final ICache arg$6;
   private final RequestResult arg$7;
   private final int[] arg$8;

   private Requester$$Lambda$51(int firstInt, int secondInt, ContentPaidType[] paidTypes, String firstString, String secondString, ICache cache, RequestResult result, int[] ints) {
      this.arg$1 = firstInt;
      this.arg$2 = secondInt;
      this.arg$3 = paidTypes;
      this.arg$4 = firstString;
      this.arg$5 = secondString;
      this.arg$6 = cache;
      this.arg$7 = result;
      this.arg$8 = ints;
   }

   public static Function lambdaFactory$(int firstInt, int secondInt, ContentPaidType[] paidTypes, String firstString, String secondString, ICache cache, RequestResult result, int[] ints) {
      return new Requester$$Lambda$51(firstInt, secondInt, paidTypes, firstString, secondString, cache, result, ints);
   }

   public Object apply(Object value) {
      try {
         // The incoming value always goes last, and here the int array is the eighth argument
         // rather than the sixth.
         return Requester._lambda$null$21(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8, (RequestResult)value);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
