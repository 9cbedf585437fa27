/*
 * The contract that the fetch layers use to read a request's url and cancel state, and to deliver
 * placeholder, final or failed results.
 */
package ru.valvonex.tools.imagefetcher;

import android.graphics.Bitmap;

public interface ImageFetcherCallback {
  /**
   * fromCache is true only for loadImage's immediate memory hit; results from the sd layer pass
   * false.
   */
  void onImageLoadingEnded(Bitmap result, String url, boolean fromCache);

  boolean canPutMemCache();

  void setUrl(String url);

  boolean isCancelled();

  String getUrl();

  void onApplyHolderBitmap(Bitmap bitmap);

  void onLoadFailed();
}
