/*
 * Task that Requester$6.onAnswer submits to Requester.COLLECTIONS_LOADER, one per CollectionInfo.
 * It captures the listener, the collection and the query settings (scenario, category, genres,
 * paid types, sort, page size, app version and cache), and on call returns
 * Requester$6._lambda$onAnswer$0 of them.
 */
package ru.valvonex.mapi;

import java.util.concurrent.Callable;

import ru.valvonex.models.content.CollectionInfo;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.tools.ICache;

final class Requester$6$$Lambda$1 implements Callable {
   private final Requester.CollectionLoadedListener arg$1;
   private final CollectionInfo arg$2;
   private final String arg$3;
   private final int arg$4;
   private final int[] arg$5;
   private final ContentPaidType[] arg$6;
   private final String arg$7;
   private final int arg$8;
   private final int arg$9;
   private final ICache arg$10;

   private Requester$6$$Lambda$1(Requester.CollectionLoadedListener listener, CollectionInfo info, String scenario, int contCategory, int[] contGenres, ContentPaidType[] paidTypes, String catalogSort, int pageSize, int appVersion, ICache cache) {
      this.arg$1 = listener;
      this.arg$2 = info;
      this.arg$3 = scenario;
      this.arg$4 = contCategory;
      this.arg$5 = contGenres;
      this.arg$6 = paidTypes;
      this.arg$7 = catalogSort;
      this.arg$8 = pageSize;
      this.arg$9 = appVersion;
      this.arg$10 = cache;
   }

   /**
    * A new instance per collection gives each submitted task its own CollectionInfo, while the
    * listener, settings and cache objects are shared by all of them.
    */
   public static Callable lambdaFactory$(Requester.CollectionLoadedListener listener, CollectionInfo info, String scenario, int contCategory, int[] contGenres, ContentPaidType[] paidTypes, String catalogSort, int pageSize, int appVersion, ICache cache) {
      return new Requester$6$$Lambda$1(listener, info, scenario, contCategory, contGenres, paidTypes, catalogSort, pageSize, appVersion, cache);
   }

   @Override
   public Object call() throws Exception {
      // The two strings and three ints are easy to swap here, since a wrong placement would still
      // compile, so this order has to match _lambda$onAnswer$0 exactly.
      return Requester$6._lambda$onAnswer$0(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8, this.arg$9, this.arg$10);
   }
}
