/*
 * Keeps decoded bitmaps in three width-keyed memory caches and pools, backed by one file cache.
 * Width 53 marks a high scrap, width 5 a low scrap, and any other width goes to the main cache.
 * Loading from file registers a usage, adds the bitmap to the main cache and asynchronously builds
 * the scraps: the high scrap from the full image, the low scrap from the high one. Each scrap is
 * saved to disk under the key plus a suffix. Every operation brackets its bitmap with
 * notifyUsed/notifyUnused. A disk save is released by the file cache calling endSaveToFileCache
 * when the write finishes.
 */
package ru.valvonex.tools.imagefetcher;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.NamedThreadFactory;
import ru.valvonex.utils.Assert;

/**
 * Manages a bitmap cache in memory and on sdcard.
 */
public class ImageCache {
  private static final String CACHE_NAME = "imgcache";
  private static final int MAX_POOL_SIZE_INT = 15_000;
  private static final int MAX_POOL_SIZE_SCRAP_LOW = 150;
  private static final int MAX_POOL_SIZE_SCRAP_HI = 120;
  // Percentage of available memory allocated to the cache
  private static final float DEFAULT_MEM_CACHE_PERCENT = 0.1f;
  private static final String SUFFIX_SCRAP_LOW = "_scrap_low";
  private static final String SUFFIX_SCRAP_HI = "_scrap_hi";
  /**
   * Widths act as pool selectors: any bitmap exactly 5 or 53 px wide is routed to a scrap pool by
   * getBitmapCacheAndPool.
   */
  private static final int BITMAP_WIDTH_SCRAP_LOW = 5;
  private static final int BITMAP_WIDTH_SCRAP_HI = 53;
  /**
   * When false, ImageCacheChecker.of returns the shared checker, and isUsed/getUsages hand false
   * to Assert.assertTrue.
   */
  private static final boolean IS_DEBUG = false;
  private static final Object INSTANCE_LOCK = new Object();
  private static volatile ImageCache sInstance = null;

  private final BitmapFileCache mFileCache;
  private final BitmapCacheAndPool mCachePool;
  private final BitmapCacheAndPool mCachePoolScrapLow;
  private final BitmapCacheAndPool mCachePoolScrapHi;
  /**
   * Five threads build scraps, so several images can be scaled at once.
   */
  private final ExecutorService mScrapsCreatorExecutor = Executors.newFixedThreadPool(5, new NamedThreadFactory("scraps creator"));

  private ImageCache() {
    Context context = EventBus.getInst().getApplicationContext();
    // The file cache calls back after each save, which releases the usage taken in
    // beginSaveToFileCache.
    mFileCache = new BitmapFileCache(context, CACHE_NAME, bitmapAfterUsedSaved -> endSaveToFileCache(bitmapAfterUsedSaved));

    // Memory cache size is a fraction of the max heap; each scrap pool gets a third of it
    final int cacheSizeInText = Math.round(DEFAULT_MEM_CACHE_PERCENT * Runtime.getRuntime().maxMemory());
    mCachePool = new BitmapCacheAndPool(cacheSizeInText, MAX_POOL_SIZE_INT);
    mCachePoolScrapLow = new BitmapCacheAndPool(cacheSizeInText / 3, MAX_POOL_SIZE_SCRAP_LOW);
    mCachePoolScrapHi = new BitmapCacheAndPool(cacheSizeInText / 3, MAX_POOL_SIZE_SCRAP_HI);
  }

  /**
   * Double-checked locking; the volatile field keeps a half-built instance from being seen.
   */
  public static ImageCache getInstance() {
    if (sInstance == null) {
      synchronized (INSTANCE_LOCK) {
        if (sInstance == null) {
          sInstance = new ImageCache();
        }
      }
    }
    return sInstance;
  }

  public void refreshFileCache() {
    mFileCache.refreshDiskCacheDir();
  }

  /**
   * The bitmap goes to the checker only when one of the pools still holds it.
   */
  private void freeBitmap(Bitmap oldBitmap) {
    if (mCachePool.contains(oldBitmap)
        || mCachePoolScrapHi.contains(oldBitmap)
        || mCachePoolScrapLow.contains(oldBitmap)) {
      assertNotCached(oldBitmap);
    }
  }

  private void assertNotCached(Bitmap oldBitmap) {
    ImageCacheChecker.of(oldBitmap)
        .assertNotCached(mCachePool)
        .assertNotCached(mCachePoolScrapHi)
        .assertNotCached(mCachePoolScrapLow);
  }

  public void notifyFailedToReuse(Bitmap oldBitmap) {
    freeBitmap(oldBitmap);
  }

  /**
   * Null is ignored; the pool is chosen by the bitmap's width.
   */
  public void notifyUsed(final Bitmap bitmap, String msg) {
    if (bitmap != null) {
      getBitmapCacheAndPool(bitmap.getWidth()).notifyUsed(bitmap, msg);
    }
  }

  public void notifyUnused(final Bitmap bitmap, String msg) {
    if (bitmap != null) {
      getBitmapCacheAndPool(bitmap.getWidth()).notifyUnused(bitmap, msg);
    }
  }

  public boolean isUsed(final Bitmap bitmap) {
    Assert.assertTrue(IS_DEBUG);
    if (bitmap != null) {
      return getBitmapCacheAndPool(bitmap.getWidth()).isUsed(bitmap);
    }
    return false;
  }

  @NonNull
  public List<String> getUsages(final Bitmap bitmap) {
    Assert.assertTrue(IS_DEBUG);
    if (bitmap != null) {
      return getBitmapCacheAndPool(bitmap.getWidth()).getUsages(bitmap);
    }
    return Collections.emptyList();
  }

  public boolean isInMemBitmapCache(final String url) {
    return mCachePool.contains(url);
  }

  /**
   * A hit is returned already marked as used, so the caller owns one usage.
   */
  public Bitmap getFromMemCache(final String url) {
    return mCachePool.getAndNotifyUsed(url, "in_apply_image_view_operation");
  }

  /**
   * Prefers the sharper 53-px scrap and falls back to the 5-px one; returns null if neither is
   * cached.
   */
  public Bitmap getHolderImage(String url) {
    Bitmap bitmap = mCachePoolScrapHi.getAndNotifyUsed(url, "in_apply_image_view_operation");
    if (bitmap == null) {
      bitmap = mCachePoolScrapLow.getAndNotifyUsed(url, "in_apply_image_view_operation");
    }
    return bitmap;
  }

  /**
   * The pool is chosen by the requested width, so requesting width 5 or 53 polls a scrap pool.
   */
  public Bitmap pollFromPool(int reqWidth, int reqHeight) {
    return getBitmapCacheAndPool(reqWidth).pollFromPool(reqWidth, reqHeight);
  }

  private void addToMemCache(final String url, final Bitmap bitmap) {
    if (url != null && bitmap != null) {
      ImageCacheChecker.of(bitmap)
          .assertWidthNotEqual(BITMAP_WIDTH_SCRAP_HI)
          .assertWidthNotEqual(BITMAP_WIDTH_SCRAP_LOW)
      ;
      mCachePool.add(url, bitmap);
    }
  }

  private void addToMemCacheScrapHi(final String url, final Bitmap bitmap) {
    if (url != null && bitmap != null) {
      ImageCacheChecker.of(bitmap).assertWidthEqual(BITMAP_WIDTH_SCRAP_HI);
      mCachePoolScrapHi.add(url, bitmap);
    }
  }

  private void addToMemCacheScrapLow(final String url, final Bitmap bitmap) {
    if (url != null && bitmap != null) {
      ImageCacheChecker.of(bitmap).assertWidthEqual(BITMAP_WIDTH_SCRAP_LOW);
      mCachePoolScrapLow.add(url, bitmap);
    }
  }

  private BitmapCacheAndPool getBitmapCacheAndPool(int width) {
    return width == BITMAP_WIDTH_SCRAP_HI ? mCachePoolScrapHi :
           width == BITMAP_WIDTH_SCRAP_LOW ? mCachePoolScrapLow : mCachePool;
  }

  public void setOfflineMode(boolean offlineMode) {
    mFileCache.setCanDelete(!offlineMode);
  }

  public void clearMemCache() {
    mCachePool.clear();
    mCachePoolScrapHi.clear();
    mCachePoolScrapLow.clear();
  }

  public boolean existsInDiskCache(String url) {
    return mFileCache.existsInDiskCache(url);
  }

  public void putToCache(final String url, Bitmap bitmap) {
    ImageCacheChecker.of(bitmap)
        .assertWidthNotEqual(BITMAP_WIDTH_SCRAP_LOW)
        .assertWidthNotEqual(BITMAP_WIDTH_SCRAP_HI)
        .assertNotNullBitmap()
        .assertNotNullKeyUrl(url);
    mCachePool.add(url, bitmap);
  }

  /**
   * The usage must be taken before put so the bitmap stays held until the asynchronous write ends.
   */
  private void beginSaveToFileCache(String key, final Bitmap bitmap) {
    notifyUsed(bitmap, "in_save_to_disk_operation");
    mFileCache.put(key, bitmap);
  }

  final void endSaveToFileCache(final Bitmap bitmapAfterUsedSaved) {
    notifyUnused(bitmapAfterUsedSaved, "in_save_to_disk_operation");
  }

  public Bitmap loadFromFileCache(String url) {
    return loadFromFileCache(url, true);
  }

  /**
   * On success the caller gets a bitmap with one usage already registered.
   */
  public Bitmap loadFromFileCache(String url, boolean needCreateScraps) {
    Bitmap result = mFileCache.load(url);
    if (result != null) {
      notifyUsed(result, "in_apply_image_view_operation");
      addToMemCache(url, result);
      if (needCreateScraps) prefetchOrCreateScraps(url, result);
    }
    return result;
  }

  /**
   * Adds to memory without registering a usage, unlike loadFromFileCache.
   */
  public void prefetchNormal(String key) {
    if (!mCachePool.contains(key)) {
      Bitmap bitmap = mFileCache.load(key);
      if (bitmap != null) {
        addToMemCache(key, bitmap);
      }
    }
  }

  /**
   * Runs on the caller's thread with no source bitmap, so a missing high scrap is decoded from the
   * image file.
   */
  public void prefetchOrCreateScraps(String key) {
    prefetchOrCreateScrapsSync(key, null);
  }

  private void prefetchOrCreateScraps(final String key, final Bitmap bitmap) {
    if (key == null) return;
    mScrapsCreatorExecutor.submit(() -> prefetchOrCreateScrapsSync(key, bitmap));
  }

  private void prefetchOrCreateScrapsSync(final String key, final Bitmap bitmap) {
    // high
    Bitmap scrapHiBitmap = mCachePoolScrapHi.getAndNotifyUsed(key, "in_prefetch_hi_operation");
    // prefetch only if bitmap not prefetched yet
    if (scrapHiBitmap == null) {
      scrapHiBitmap = mFileCache.load(key + SUFFIX_SCRAP_HI);
      if (scrapHiBitmap == null) {
        // bitmap not from file cache - create it
        if (bitmap == null) {
          // bitmap is not from cache either - load from sd
          scrapHiBitmap = ImageUtils.loadBitmapScaledDown(mFileCache.getFilenameForKeyUrl(key), BITMAP_WIDTH_SCRAP_HI);
        } else {
          // create from already loaded cache bitmap
          scrapHiBitmap = ImageUtils.scaleDownToWidth(bitmap, BITMAP_WIDTH_SCRAP_HI);
        }
        if (scrapHiBitmap == null) return;
        notifyUsed(scrapHiBitmap, "in_prefetch_hi_operation");
        saveHi(key, scrapHiBitmap);
        addToMemCacheScrapHi(key, scrapHiBitmap);
      } else {
        ImageCacheChecker.of(scrapHiBitmap).assertWidthEqual(BITMAP_WIDTH_SCRAP_HI);
        notifyUsed(scrapHiBitmap, "in_prefetch_hi_operation");
        addToMemCacheScrapHi(key, scrapHiBitmap);
      }
    }
    // The small high scrap is preferred as the source for the 5-px scrap; the full bitmap is used
    // only when no high scrap exists.
    Bitmap sourceBitmap = scrapHiBitmap != null ? scrapHiBitmap : bitmap;
    prefetchOrCreateLow(key, sourceBitmap);
    notifyUnused(scrapHiBitmap, "in_prefetch_hi_operation");
  }

  /**
   * Returns true only when the low scrap was loaded from disk just now; it returns false if the
   * scrap was already in memory.
   */
  public boolean prefetchLow(String key) {
    if (!mCachePoolScrapLow.contains(key)) {
      Bitmap b = mFileCache.load(key + SUFFIX_SCRAP_LOW);
      if (b != null) {
        ImageCacheChecker.of(b).assertWidthEqual(BITMAP_WIDTH_SCRAP_LOW);
        addToMemCacheScrapLow(key, b);
        return true;
      }
    }
    return false;
  }

  private void prefetchOrCreateLow(String key, Bitmap sourceBitmap) {
    // The order matters: an in-memory scrap, then one on disk, stops creation; so does a null
    // source.
    if (mCachePoolScrapLow.contains(key)
        || prefetchLow(key)
        || sourceBitmap == null) return;
    Bitmap bitmapScrapLow;
    {
      bitmapScrapLow = ImageUtils.scaleDownToWidth(sourceBitmap, BITMAP_WIDTH_SCRAP_LOW);
      if (bitmapScrapLow == null) return;
      notifyUsed(bitmapScrapLow, "in_prefetch_low_operation");
    }
    saveLow(key, bitmapScrapLow);
    addToMemCacheScrapLow(key, bitmapScrapLow);
    notifyUnused(bitmapScrapLow, "in_prefetch_low_operation");
  }

  private void saveHi(String key, Bitmap bitmapScrapHi) {
    ImageCacheChecker.of(bitmapScrapHi).assertWidthEqual(BITMAP_WIDTH_SCRAP_HI);
    beginSaveToFileCache(key + SUFFIX_SCRAP_HI, bitmapScrapHi);
  }

  private void saveLow(String key, Bitmap bitmapScrapLow) {
    ImageCacheChecker.of(bitmapScrapLow).assertWidthEqual(BITMAP_WIDTH_SCRAP_LOW);
    beginSaveToFileCache(key + SUFFIX_SCRAP_LOW, bitmapScrapLow);
  }

  public String getFilenameForKeyUrl(String url) {
    return mFileCache.getFilenameForKeyUrl(url);
  }

  /**
   * Chainable checks. In non-debug mode, of returns one shared instance, and every method shown
   * returns it without looking at the bitmap.
   */
  public static class ImageCacheChecker {
    private static final ImageCacheChecker EMPTY_IMAGE_CACHE_CHECKER = new ImageCacheChecker(null);

    private final Bitmap mBitmap;
    private final String mBmpTag;

    private ImageCacheChecker(Bitmap bitmap) {
      mBitmap = bitmap;
      mBmpTag = null;
    }

    public static ImageCacheChecker of(Bitmap bitmap) {
      return IS_DEBUG ? new ImageCacheChecker(bitmap) : EMPTY_IMAGE_CACHE_CHECKER;
    }

    public ImageCacheChecker assertNotCached(BitmapCacheAndPool bitmapCacheAndPool) {
      return this;
    }

    public ImageCacheChecker assertNotNullBitmap() {
      return this;
    }

    public ImageCacheChecker assertNotNullKeyUrl(String url) {
      return this;
    }

    public ImageCacheChecker assertWidthNotEqual(int bitmapWidthScrapHi) {
      return this;
    }

    public ImageCacheChecker assertUsed() {
      return this;
    }

    public ImageCacheChecker assertWidthEqual(int bitmapWidthScrapHi) {
      return this;
    }
  }
}
