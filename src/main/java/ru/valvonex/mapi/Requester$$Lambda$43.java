/*
 * Holds an AppLog, an HttpURLConnection, a RequestRetrier.ErrorListener and one string, and
 * exposes them as a Callable. Its call delegates to Requester._lambda$getResponseData$37 and
 * returns that method's value, and any checked exception it throws passes straight out of call.
 */
package ru.valvonex.mapi;

import java.net.HttpURLConnection;
import java.util.concurrent.Callable;

import ru.valvonex.models.AppLog;

final class Requester$$Lambda$43 implements Callable {
   private final AppLog arg$1;
   private final HttpURLConnection arg$2;
   private final RequestRetrier.ErrorListener arg$3;
   private final String arg$4;

   private Requester$$Lambda$43(AppLog log, HttpURLConnection connection, RequestRetrier.ErrorListener errorListener, String firstString) {
      this.arg$1 = log;
      this.arg$2 = connection;
      this.arg$3 = errorListener;
      this.arg$4 = firstString;
   }

   /**
    * Each factory call builds a new instance, so every task keeps its own connection and listener.
    */
   public static Callable lambdaFactory$(AppLog log, HttpURLConnection connection, RequestRetrier.ErrorListener errorListener, String firstString) {
      return new Requester$$Lambda$43(log, connection, errorListener, firstString);
   }

   @Override
   public Object call() throws Exception {
      return Requester._lambda$getResponseData$37(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
   }
}
