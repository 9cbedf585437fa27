/*
 * Adapts Requester._lambda$null$28 to the RxJava Function interface. Three ints, a ContentPaidType
 * array, two strings, an int array, an ICache and a RequestResult are stored at creation, and
 * apply adds the incoming value, cast to RequestResult, as the tenth argument. Any throwable from
 * the delegate, checked or not, leaves apply through rethrow$ without being wrapped.
 */
package ru.valvonex.mapi;

import io.reactivex.functions.Function;

import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.tools.ICache;

final class Requester$$Lambda$47 implements Function {
   private final int arg$1;
   private final int arg$2;
   private final ContentPaidType[] arg$3;
   private final String arg$4;
   private final String arg$5;
   private final int[] arg$6;
   private final int arg$7;
   private final ICache arg$8;
   private final RequestResult arg$9;

   private Requester$$Lambda$47(int firstInt, int secondInt, ContentPaidType[] paidTypes, String firstString, String secondString, int[] ints, int thirdInt, ICache cache, RequestResult result) {
      this.arg$1 = firstInt;
      this.arg$2 = secondInt;
      this.arg$3 = paidTypes;
      this.arg$4 = firstString;
      this.arg$5 = secondString;
      this.arg$6 = ints;
      this.arg$7 = thirdInt;
      this.arg$8 = cache;
      this.arg$9 = result;
   }

   public static Function lambdaFactory$(int firstInt, int secondInt, ContentPaidType[] paidTypes, String firstString, String secondString, int[] ints, int thirdInt, ICache cache, RequestResult result) {
      return new Requester$$Lambda$47(firstInt, secondInt, paidTypes, firstString, secondString, ints, thirdInt, cache, result);
   }

   public Object apply(Object value) {
      try {
         // The cast throws ClassCastException before the delegate runs if the stream emits
         // anything other than a RequestResult.
         return Requester._lambda$null$28(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8, this.arg$9, (RequestResult)value);
      } catch (Throwable undeclared$) {
         throw rethrow$(undeclared$);
      }
   }

   // Rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
      // The cast to T is erased, so the same throwable object is thrown as is. The declared
      // RuntimeException return type only lets callers write throw rethrow$(...).
      throw (T) thrown;
   }
}
