/*
 * Captures a connection, two strings, an error listener and an AppLog so that
 * Requester._lambda$getResponseDataPost$39 can run later as a Callable. Its call passes the five
 * values in field order and returns the delegate's result, and any exception the delegate throws
 * propagates out.
 */
package ru.valvonex.mapi;

import java.net.HttpURLConnection;
import java.util.concurrent.Callable;

import ru.valvonex.models.AppLog;

final class Requester$$Lambda$44 implements Callable {
   private final HttpURLConnection arg$1;
   private final String arg$2;
   private final String arg$3;
   private final RequestRetrier.ErrorListener arg$4;
   private final AppLog arg$5;

   private Requester$$Lambda$44(HttpURLConnection connection, String firstString, String secondString, RequestRetrier.ErrorListener errorListener, AppLog log) {
      this.arg$1 = connection;
      this.arg$2 = firstString;
      this.arg$3 = secondString;
      this.arg$4 = errorListener;
      this.arg$5 = log;
   }

   public static Callable lambdaFactory$(HttpURLConnection connection, String firstString, String secondString, RequestRetrier.ErrorListener errorListener, AppLog log) {
      return new Requester$$Lambda$44(connection, firstString, secondString, errorListener, log);
   }

   @Override
   public Object call() throws Exception {
      // The two strings have the same type, so this argument order is the only thing keeping each
      // in its intended parameter.
      return Requester._lambda$getResponseDataPost$39(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5);
   }
}
