/*
 * LRU bitmap cache whose capacity is counted in bytes through sizeOf. It passes each bitmap that
 * leaves the cache to an optional listener.
 */
package ru.valvonex.tools.imagefetcher;

import android.graphics.Bitmap;
import android.util.LruCache;

import ru.valvonex.utils.BitmapUtils;

public class RecyclableBitmapLruCache extends LruCache<String, Bitmap> {

    private final EvictedListener mEvictedListener;

    RecyclableBitmapLruCache(int maxSize, EvictedListener evictedListener) {
        super(maxSize);
        mEvictedListener = evictedListener;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        int size = BitmapUtils.getBitmapSizeBytes(value);
        // A bitmap reported as zero bytes counts as 1, so every entry takes some capacity.
        return (size == 0) ? 1 : size;
    }

    @Override
    protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        // LruCache calls this on eviction, explicit removal and replacement by put; evicted is
        // ignored, so the listener gets the old bitmap in each case.
        if (mEvictedListener != null) {
            mEvictedListener.onEvictedFromCache(oldValue);
        }
    }

    public interface EvictedListener {
        void onEvictedFromCache(Bitmap bitmap);
    }
}
