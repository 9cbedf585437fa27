/*
 * A single background worker takes queued load callbacks from the tail of a blocking deque and
 * resolves each one through a fixed chain: a cached processed image first, then the memory or file
 * cache, then a running prefetch of the same image, and finally the network layer. A static paused
 * flag diverts new callbacks into a shared list instead of the deque. Turning the pause off moves
 * the parked callbacks back into the deque. The singleton is built eagerly, so the worker thread
 * starts the first time the class is used, including through its static methods.
 */
package ru.valvonex.tools.imagefetcher;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Shared thread for loading images from the sd. Falls back to the prefetcher and then to the network layer.
 */

public class BitmapSdLayer {
  /**
   * Paired with TimeUnit.DAYS in the worker's pollLast, so each wait lasts up to 1000 days.
   */
  public static final long INFINITY_AWAIT_TIME = 1000;
  private static final BitmapSdLayer INSTANCE = new BitmapSdLayer();
  /**
   * Callbacks held while paused; every access synchronizes on the list itself.
   */
  private static final Collection<ImageFetcherCallback> PAUSED_TASKS_CALLBACKS = new ArrayList<>();

  private final BlockingDeque<ImageFetcherCallback> mCallbacks = new LinkedBlockingDeque<>();
  /**
   * Volatile so that enque on any thread sees the latest pause state without locking.
   */
  private static volatile boolean sIsPaused = false;

  private BitmapSdLayer() {
    new Thread(() -> {
      while (true) {
        try {
          // block until the end of time, then block it again
          ImageFetcherCallback callback = mCallbacks.pollLast(INFINITY_AWAIT_TIME, TimeUnit.DAYS);
          loadFromSd(callback);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }, "bitmap sd receiver").start();
  }

  public static BitmapSdLayer getInstance() {
    return INSTANCE;
  }

  /**
   * Returns true when the callback is cancelled or when a processed version is found, and true
   * means the callers stop the chain there. The lookup key is the url with provideCacheKey()
   * appended, checked in memory first and then on disk.
   */
  public static boolean tryImageProcessor(final ImageFetcherCallback callback) {
    if (callback.isCancelled()) return true;
    String url = callback.getUrl();
    ImageCache imgCache = ImageCache.getInstance();
    if (callback instanceof ImageProcessorCallback) {
      ImageProcessorCallback imageProcessorCallback = (ImageProcessorCallback) callback;
      String urlWithModifier = url + imageProcessorCallback.provideCacheKey();
      Bitmap modifiedBitmap = imgCache.getFromMemCache(urlWithModifier);
      if (modifiedBitmap != null) {
        imageProcessorCallback.onTaskFinished(modifiedBitmap, url, false);
        return true;
      } else if (imgCache.existsInDiskCache(urlWithModifier)) {
        // Passing false skips building the scaled-down scraps for a processed image.
        modifiedBitmap = imgCache.loadFromFileCache(urlWithModifier, false);
        if (modifiedBitmap != null) {
          imageProcessorCallback.onTaskFinished(modifiedBitmap, url, false);
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Returns true when the callback is cancelled or the plain image is found. A memory hit is still
   * reported with fromCache false here. loadFromFileCache also puts the bitmap into the memory
   * cache and schedules its scraps.
   */
  public static boolean tryLoadSd(final ImageFetcherCallback callback) {
    if (callback.isCancelled()) {
      return true;
    }
    String url = callback.getUrl();
    ImageCache imgCache = ImageCache.getInstance();
    // try fetching first from cache (mem or local disk), notify result
    final Bitmap cachedBitmap = imgCache.getFromMemCache(url);
    if (cachedBitmap == null) {
      Bitmap sdBitmap = imgCache.loadFromFileCache(url);
      if (sdBitmap != null) {
        callback.onImageLoadingEnded(sdBitmap, url, false);
        return true;
      }
    } else {
      callback.onImageLoadingEnded(cachedBitmap, url, false);
      return true;
    }
    return false;
  }

  public static void setIsPaused(boolean isPaused) {
    // True only on a paused-to-unpaused change, so repeated false calls re-queue nothing.
    final boolean needUnpause = BitmapSdLayer.sIsPaused && !isPaused;
    sIsPaused = isPaused;
    if (needUnpause) {
      ImageFetcherCallback[] taskArray;
      synchronized (PAUSED_TASKS_CALLBACKS) {
        taskArray = PAUSED_TASKS_CALLBACKS.toArray(new ImageFetcherCallback[PAUSED_TASKS_CALLBACKS.size()]);
        PAUSED_TASKS_CALLBACKS.clear();
      }
      // Queued in reverse because the worker takes from the tail. With parked tasks [A, B, C], C
      // is put first and A last, so A is served first.
      for (int i = taskArray.length - 1; i >= 0; i--) {
        INSTANCE.enqueTask(taskArray[i]);
      }
    }
  }

  public static void clearPausedTasks() {
    synchronized (PAUSED_TASKS_CALLBACKS) {
      PAUSED_TASKS_CALLBACKS.clear();
    }
  }

  public void enque(ImageFetcherCallback callback) {
    if (sIsPaused) {
      synchronized (PAUSED_TASKS_CALLBACKS) {
        PAUSED_TASKS_CALLBACKS.add(callback);
      }
    } else {
      enqueTask(callback);
    }
  }

  private void enqueTask(ImageFetcherCallback callback) {
    try {
      mCallbacks.putLast(callback);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * Each step returns true when it has taken over the callback, so at most one step delivers a
   * result.
   */
  private static void loadFromSd(ImageFetcherCallback callback) {
    if (tryImageProcessor(callback)) return;
    if (tryLoadSd(callback)) return;
    if (Prefetcher.getInstance().subscribeIfPrefetching(callback)) return;
    BitmapNetLayer.getInstance().enque(callback);
  }
}
