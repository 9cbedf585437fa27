/*
 * Packages an AppLog, an HttpURLConnection, two strings and a ResponseData as a Runnable. Its run
 * hands them unchanged to Requester._lambda$requestGetStream$36, and nothing is returned.
 */
package ru.valvonex.mapi;

import java.net.HttpURLConnection;

import ru.valvonex.mapping.value.ResponseData;
import ru.valvonex.models.AppLog;

final class Requester$$Lambda$42 implements Runnable {
   private final AppLog arg$1;
   private final HttpURLConnection arg$2;
   private final String arg$3;
   private final String arg$4;
   private final ResponseData arg$5;

   private Requester$$Lambda$42(AppLog log, HttpURLConnection connection, String firstString, String secondString, ResponseData responseData) {
      this.arg$1 = log;
      this.arg$2 = connection;
      this.arg$3 = firstString;
      this.arg$4 = secondString;
      this.arg$5 = responseData;
   }

   public static Runnable lambdaFactory$(AppLog log, HttpURLConnection connection, String firstString, String secondString, ResponseData responseData) {
      return new Requester$$Lambda$42(log, connection, firstString, secondString, responseData);
   }

   @Override
   public void run() {
      // The two strings share a type, so swapping arg$3 and arg$4 here would still compile but
      // would feed each value to the wrong parameter.
      Requester._lambda$requestGetStream$36(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5);
   }
}
