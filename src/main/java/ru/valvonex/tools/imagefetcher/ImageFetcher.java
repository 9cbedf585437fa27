/*
 * Entry point for image requests; it shares the process-wide ImageCache and Prefetcher singletons.
 * loadImage first cancels any pending prefetch of the url. An empty url reports a null result; a
 * cached processed image ends the request; a null callback only asks for a disk prefetch.
 * Otherwise a memory hit is delivered at once with fromCache true, and a miss shows a scrap
 * placeholder and queues the callback on the sd layer. The static methods spread pause state and
 * shutdown across the prefetcher, sd and network layers.
 */
package ru.valvonex.tools.imagefetcher;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class ImageFetcher {
  private static final Object INSTANCE_LOCK = new Object();
  private static volatile ImageFetcher sInstance = null;
  private final ImageCache mImageCache;
  private final Prefetcher mPrefetcher;

  protected ImageFetcher() {
    mImageCache = ImageCache.getInstance();
    mPrefetcher = Prefetcher.getInstance();
  }

  public static ImageFetcher getInstance() {
    if (sInstance == null) {
      synchronized (INSTANCE_LOCK) {
        if (sInstance == null) {
          sInstance = new ImageFetcher();
        }
      }
    }
    return sInstance;
  }

  /**
   * Only the fetcher singleton is reset; the next getInstance builds a new fetcher over the same
   * ImageCache and Prefetcher.
   */
  public static void close() {
    sInstance = null;
    Prefetcher.getInstance().cancelPendingPrefetches();
    BitmapSdLayer.clearPausedTasks();
    BitmapNetLayer.clearPausedTasks();
  }

  public static void setIsPaused(boolean isPaused) {
    Prefetcher.getInstance().setIsPaused(isPaused);
    BitmapSdLayer.setIsPaused(isPaused);
    BitmapNetLayer.getInstance().setIsPaused(isPaused);
  }

  public void loadImage(final String url, final ImageFetcherCallback callback) {
    mPrefetcher.cancel(url);
    if (callback != null) callback.setUrl(url);
    if (TextUtils.isEmpty(url)) {
      // The callback gets a null bitmap and a null url.
      if (callback != null) callback.onImageLoadingEnded(null, null, false);
      return;
    }
    if (callback != null && callback.isCancelled()) return;
    if (callback instanceof ImageProcessorCallback) {
      if (((ImageProcessorCallback) callback).tryLoadProcessedImage()) return;
    }
    // if download request
    if (callback == null) {
      mPrefetcher.tryPrefetchFromDisk(url);
    } else {
      // if not cached in mem
      final Bitmap cachedBitmap = mImageCache.getFromMemCache(url);
      if (cachedBitmap == null) {
        // The placeholder may be null when no scrap is cached for this url.
        callback.onApplyHolderBitmap(mImageCache.getHolderImage(url));
        BitmapSdLayer.getInstance().enque(callback);
      } else {
        callback.onImageLoadingEnded(cachedBitmap, url, true);
      }
    }
  }

  public void clearMemCache() {
    ImageCache.getInstance().clearMemCache();
  }
}
