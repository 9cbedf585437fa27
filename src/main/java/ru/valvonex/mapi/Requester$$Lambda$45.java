/*
 * Binds two strings, an AppLog and an HttpURLConnection to a Runnable whose run calls
 * Requester._lambda$requestPost$40 with them in that order. Because run declares no checked
 * exceptions, only unchecked ones can escape from the delegate through it.
 */
package ru.valvonex.mapi;

import java.net.HttpURLConnection;

import ru.valvonex.models.AppLog;

final class Requester$$Lambda$45 implements Runnable {
   private final String arg$1;
   private final String arg$2;
   private final AppLog arg$3;
   private final HttpURLConnection arg$4;

   private Requester$$Lambda$45(String firstString, String secondString, AppLog log, HttpURLConnection connection) {
      this.arg$1 = firstString;
      this.arg$2 = secondString;
      this.arg$3 = log;
      this.arg$4 = connection;
   }

   public static Runnable lambdaFactory$(String firstString, String secondString, AppLog log, HttpURLConnection connection) {
      return new Requester$$Lambda$45(firstString, secondString, log, connection);
   }

   @Override
   public void run() {
      Requester._lambda$requestPost$40(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
   }
}
