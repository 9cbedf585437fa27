/*
 * Callable that captures one CollectionInfo with its query settings (scenario, category, genres,
 * paid types, sort, page size, app version and cache). On call it returns
 * Requester$8.loadCollectionInfo of them, and any exception propagates out. Unlike
 * Requester$6$$Lambda$1, it holds no listener to pass on.
 */
package ru.valvonex.mapi;

import java.util.concurrent.Callable;

import ru.valvonex.models.content.CollectionInfo;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.tools.ICache;

final class Requester$8$$Lambda$1 implements Callable {
   private final CollectionInfo arg$1;
   private final String arg$2;
   private final int arg$3;
   private final int[] arg$4;
   private final ContentPaidType[] arg$5;
   private final String arg$6;
   private final int arg$7;
   private final int arg$8;
   private final ICache arg$9;

   private Requester$8$$Lambda$1(CollectionInfo info, String scenario, int contCategory, int[] contGenres, ContentPaidType[] paidTypes, String catalogSort, int pageSize, int appVersion, ICache cache) {
      this.arg$1 = info;
      this.arg$2 = scenario;
      this.arg$3 = contCategory;
      this.arg$4 = contGenres;
      this.arg$5 = paidTypes;
      this.arg$6 = catalogSort;
      this.arg$7 = pageSize;
      this.arg$8 = appVersion;
      this.arg$9 = cache;
   }

   public static Callable lambdaFactory$(CollectionInfo info, String scenario, int contCategory, int[] contGenres, ContentPaidType[] paidTypes, String catalogSort, int pageSize, int appVersion, ICache cache) {
      return new Requester$8$$Lambda$1(info, scenario, contCategory, contGenres, paidTypes, catalogSort, pageSize, appVersion, cache);
   }

   @Override
   public Object call() throws Exception {
      // The three ints go in as category, page size and app version, in that order. Swapping them
      // would still compile but would misconfigure the request.
      return Requester$8.loadCollectionInfo(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8, this.arg$9);
   }
}
