/*
 * Carries an int and a string into a Runnable that passes both to Requester._lambda$null$38 when
 * run. Each factory call creates a new instance holding its own pair.
 */
package ru.valvonex.mapi;

final class Requester$$Lambda$46 implements Runnable {
   private final int arg$1;
   private final String arg$2;

   private Requester$$Lambda$46(int firstInt, String firstString) {
      this.arg$1 = firstInt;
      this.arg$2 = firstString;
   }

   public static Runnable lambdaFactory$(int firstInt, String firstString) {
      return new Requester$$Lambda$46(firstInt, firstString);
   }

   @Override
   public void run() {
      Requester._lambda$null$38(this.arg$1, this.arg$2);
   }
}
