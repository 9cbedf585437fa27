/*
 * Keeps decoded bitmaps in an LRU memory cache and moves them into size-bucketed pools of weak
 * references once nothing uses them. Each bitmap is tracked under an integer key from BitmapUtils
 * in two tables: a state code in mStates and a list of usage tags in mBitmapsUsages. A bitmap
 * counts as unused when its tag list is empty. Callers add and fetch bitmaps and report usage
 * through notifyUsed and notifyUnused. Cache eviction is handed to a background handler thread
 * after a delay, and that thread decides whether the bitmap goes to a pool, where overflow
 * recycles the oldest entries. Most table work runs under one reentrant read-write lock, so nested
 * calls on the same thread take it again without blocking.
 */
package ru.valvonex.tools.imagefetcher;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.valvonex.utils.Assert;
import ru.valvonex.utils.BitmapUtils;

public class BitmapCacheAndPool {
    private static final boolean IS_DEBUG = false;
    /**
     * The message codes double as state values: MSG_RECYCLE, MSG_OFFER_TO_POOL, MSG_CLEAR,
     * MSG_CHECK_UNUSED and MSG_EVICTED_FROM_CACHE equal State CACHE, TO_POOL, IN_POOL, FREE and
     * REMOVED_ON_CLEAR (-11, -22, -33, -44, -55), and setState receives both kinds.
     */
    private static final int MSG_RECYCLE = -11;
    private static final int MSG_OFFER_TO_POOL = -22;
    private static final int MSG_CLEAR = -33;
    private static final int MSG_CHECK_UNUSED = -44;
    private static final int MSG_EVICTED_FROM_CACHE = -55;
    private static final long MSG_DELAY_MILLIS = 200;
    /**
     * SparseIntArray returns 0 for an unknown key, and 0 matches no state code, so a new bitmap is
     * neither in a used state nor recycled by state.
     */
    private final SparseIntArray mStates = new SparseIntArray();
    private final RecyclableBitmapLruCache mCache;
    /**
     * Maps width to height to a FIFO queue of weak references; the garbage collector may clear
     * entries, and readers skip those.
     */
    private final SparseArray<SparseArray<Queue<Reference<Bitmap>>>> mPools = new SparseArray<>();
    /**
     * Tags may repeat, and each one counts as one use.
     */
    private final SparseArray<List<String>> mBitmapsUsages = new SparseArray<>();
    private final Handler mPoolHandler;
    private final int mPoolSize;
    private final ReentrantReadWriteLock mReentrantReadWriteLock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock mReadLock = mReentrantReadWriteLock.readLock();
    private final ReentrantReadWriteLock.WriteLock mWriteLock = mReentrantReadWriteLock.writeLock();

    public BitmapCacheAndPool(int cacheSize, int poolSize) {
        mPoolSize = poolSize;
        // The cache reports every bitmap it evicts to onEvictedFromCache.
        mCache = new RecyclableBitmapLruCache(cacheSize, this::onEvictedFromCache);
        HandlerThread poolHandlerThread = new HandlerThread("bitmap pool handler");
        poolHandlerThread.start();
        // Handler messages run on the dedicated thread started just above, through onMessage.
        mPoolHandler = new Handler(poolHandlerThread.getLooper(), msg -> onMessage(msg.what, msg.obj));
    }

    public void add(String key, Bitmap bitmap) {
        mWriteLock.lock();
        try {
            // Skips bitmaps whose state is CACHE, TO_POOL, IN_POOL or REMOVED_ON_CLEAR, so adding
            // a bitmap again does not add a second mem_cache tag, and bitmaps marked by clear are
            // refused.
            if (!isInUsedState(bitmap)) {
                setState(bitmap, MSG_RECYCLE);
                notifyUsed(bitmap, UsagesTags.IN_MEM_CACHE);
                mCache.put(key, bitmap);
            }
        } finally {
            mWriteLock.unlock();
        }
    }

    public void add(Pair<String, Bitmap>[] pairs) {
        mWriteLock.lock();
        try {
            // Same steps as the single add, but under one lock hold; an empty array does nothing.
            for (int i = 0; i < pairs.length; i++) {
                String key = pairs[i].first;
                Bitmap bitmap = pairs[i].second;
                if (!isInUsedState(bitmap)) {
                    setState(bitmap, MSG_RECYCLE);
                    notifyUsed(bitmap, UsagesTags.IN_MEM_CACHE);
                    mCache.put(key, bitmap);
                }
            }
        } finally {
            mWriteLock.unlock();
        }
    }

    public Bitmap getAndNotifyUsed(String key, String usage) {
        // Takes the write lock because a hit adds a tag; a miss returns null and changes nothing.
        mWriteLock.lock();
        Bitmap bitmap;
        try {
            bitmap = mCache.get(key);
            if (bitmap != null) {
                notifyUsed(bitmap, usage);
            }
        } finally {
            mWriteLock.unlock();
        }
        return bitmap;
    }

    public boolean contains(String key) {
        mReadLock.lock();
        try {
            return mCache.get(key) != null;
        } finally {
            mReadLock.unlock();
        }
    }

    public boolean contains(Bitmap bitmap) {
        mReadLock.lock();
        try {
            assertNotRecycled(bitmap);
            // This checks the four used-state codes, not whether the bitmap is currently in the
            // cache.
            return isInUsedState(bitmap);
        } finally {
            mReadLock.unlock();
        }
    }

    public Bitmap pollFromPool(int width, int height) {
        mWriteLock.lock();
        try {
            Queue<Reference<Bitmap>> pool = getPool(width, height);
            Reference<Bitmap> reference;
            Bitmap result;
            // Drops references the collector has cleared until a live bitmap appears or the queue
            // is empty.
            do {
                reference = pool.poll();
                result = reference == null ? null : reference.get();
            } while (reference != null && result == null);
            // A live bitmap that fails these checks has already been taken off the queue, so it is
            // dropped and null is returned. For example, a pooled bitmap that regained a tag is
            // lost from the pool here.
            if (result != null && !isRecycled(result) && isUnused(result) && stateIs(result, State.IN_POOL)) {
                // Sets -44 (FREE), which readyToGoToPool rejects, so notifyUnused alone will not
                // send this bitmap back to a pool.
                setState(result, MSG_CHECK_UNUSED);
                return result;
            }
            return null;
        } finally {
            mWriteLock.unlock();
        }
    }

    // Debug-only check, no-op in release builds
    private void assertNotRecycled(Bitmap bitmap) {
    }

    // Debug-only check, no-op in release builds
    private void assertState(Bitmap bitmap, int expectedState) {
    }

    private boolean stateIs(Bitmap bitmap, int expectedState) {
        return getState(bitmap) == expectedState;
    }

    private void offerToPoolSync(Bitmap bitmap) {
        mWriteLock.lock();
        try {
            offerToPoolInner(bitmap);
        } finally {
            mWriteLock.unlock();
        }
    }

    private void checkEvictedAndOfferToPool(Bitmap bitmap) {
        mWriteLock.lock();
        try {
            // Removes the cache's own tag, which add put there.
            boolean isUnused = decreaseUsedAndGetIsUnused(bitmap, UsagesTags.IN_MEM_CACHE);
            // If the bitmap was added again during the delay, its state is CACHE rather than
            // CACHE_EVICTED, and it takes the else branch.
            if (isUnused && stateIs(bitmap, State.CACHE_EVICTED)) {
                checkUnusedAndOfferToPool(bitmap);
            } else {
                setState(bitmap, MSG_CHECK_UNUSED);
            }
        } finally {
            mWriteLock.unlock();
        }
    }

    private void checkUnusedAndOfferToPool(Bitmap bitmap) {
        mWriteLock.lock();
        try {
            // Re-checked here because the message or caller may act on a bitmap whose state or
            // tags changed since.
            if (readyToGoToPool(bitmap)) {
                // -22 is State.TO_POOL. offerToPoolInner does not call readyToGoToPool, so this
                // state does not stop it.
                setState(bitmap, MSG_OFFER_TO_POOL);
                offerToPoolSync(bitmap);
            }
        } finally {
            mWriteLock.unlock();
        }
    }

    private boolean readyToGoToPool(Bitmap bitmap) {
        // Needs no tags, no CACHE/TO_POOL/IN_POOL/REMOVED_ON_CLEAR state, no recycling, and not
        // FREE (-44).
        return isUnused(bitmap) && !isInUsedState(bitmap) && !isRecycled(bitmap) && getState(bitmap) != MSG_CHECK_UNUSED;
    }

    private void offerToPoolInner(Bitmap bitmap) {
        Queue<Reference<Bitmap>> pool = getPool(bitmap.getWidth(), bitmap.getHeight());
        // A bitmap marked REMOVED_ON_CLEAR or recycled is neither pooled nor given a new state.
        if (canBeUsed(bitmap)) {
            if (isUnused(bitmap)) {
                // -33 is State.IN_POOL, the state pollFromPool requires.
                setState(bitmap, MSG_CLEAR);
                // Trimming runs before the add, so a queue settles at mPoolSize + 1. With
                // mPoolSize 2 and three entries, one is recycled and the new one brings it back to
                // three.
                trimPoolToSize(pool);
                pool.add(new WeakReference<>(bitmap));
            } else {
                setState(bitmap, MSG_CHECK_UNUSED);
            }
        }
    }

    public void notifyUsed(Bitmap bitmap, String usage) {
        mWriteLock.lock();
        try {
            int bitmapUniqKey = BitmapUtils.getBitmapUniqKey(bitmap);
            increaseUsed(bitmapUniqKey, usage);
        } finally {
            mWriteLock.unlock();
        }
    }

    public void notifyUnused(Bitmap bitmap, String usage) {
        mWriteLock.lock();
        try {
            // With tags [mem_cache, in_image_view_, in_image_view_], removing in_image_view_
            // leaves two, so nothing is offered.
            boolean isUnused = decreaseUsedAndGetIsUnused(bitmap, usage);
            if (isUnused && readyToGoToPool(bitmap)) {
                checkUnusedAndOfferToPool(bitmap);
            }
        } finally {
            mWriteLock.unlock();
        }
    }

    public boolean isUsed(Bitmap bitmap) {
        Assert.assertTrue(false);
        mWriteLock.lock();
        try {
            assertNotRecycled(bitmap);
            Assert.assertFalse(tag(bitmap), State.isInPool(getState(bitmap)));
            return !isUnused(bitmap);
        } finally {
            mWriteLock.unlock();
        }
    }

    public List<String> getUsages(Bitmap bitmap) {
        Assert.assertTrue(false);
        mWriteLock.lock();
        try {
            assertNotRecycled(bitmap);
            Assert.assertFalse(tag(bitmap), State.isInPool(getState(bitmap)));
            return getBitmapUsages(BitmapUtils.getBitmapUniqKey(bitmap));
        } finally {
            mWriteLock.unlock();
        }
    }

    public void clear() {
        clearSync();
    }

    private void clearSync() {
        // Cache eviction and pool clearing happen before the lock is taken; the pooled bitmaps
        // leave their queues without being recycled.
        mCache.evictAll();
        mPools.clear();
        mWriteLock.lock();
        try {
            final int size = mStates.size();
            // Marks each recorded bitmap REMOVED_ON_CLEAR (-55), which blocks later pooling and
            // makes add refuse it; usage tags are kept.
            for (int i = 0; i < size; i++) {
                mStates.put(mStates.keyAt(i), MSG_EVICTED_FROM_CACHE);
            }
        } finally {
            mWriteLock.unlock();
        }
    }

    private void recycle(Bitmap bitmap) {
        mWriteLock.lock();
        try {
            // The state is set first, so isRecycled reports true from the state as well as from
            // the bitmap.
            setState(bitmap, State.RECYCLE_DONE);
            bitmap.recycle();
        } finally {
            mWriteLock.unlock();
        }
    }

    final void onEvictedFromCache(Bitmap bitmap) {
        mWriteLock.lock();
        try {
            // Bitmaps are marked CACHE_EVICTED now and judged on the handler thread after
            // MSG_DELAY_MILLIS, so a re-add during that window can keep them out of the pool.
            setState(bitmap, State.CACHE_EVICTED);
            sendMessage(MSG_EVICTED_FROM_CACHE, bitmap);
        } finally {
            mWriteLock.unlock();
        }
    }

    private void setState(Bitmap bitmap, int state) {
        int bitmapUniqKey = BitmapUtils.getBitmapUniqKey(bitmap);
        mStates.put(bitmapUniqKey, state);
    }

    private int getState(Bitmap bitmap) {
        return mStates.get(BitmapUtils.getBitmapUniqKey(bitmap));
    }

    private boolean isInUsedState(Bitmap bitmap) {
        int state = getState(bitmap);
        // True for CACHE, TO_POOL, IN_POOL or REMOVED_ON_CLEAR, since the message codes compared
        // here share those values.
        return State.isInPool(state) || state == MSG_RECYCLE || state == MSG_EVICTED_FROM_CACHE;
    }

    private String tag(Bitmap bitmap) {
        return "";
    }

    private boolean canBeUsed(Bitmap bitmap) {
        return getState(bitmap) != State.REMOVED_ON_CLEAR && !isRecycled(bitmap);
    }

    private List<String> getBitmapUsages(int bitmapUniqKey) {
        // The list is created and stored on first lookup, so even isUnused adds an entry; callers
        // get the stored list itself, not a copy.
        List<String> usages = mBitmapsUsages.get(bitmapUniqKey);
        if (usages == null) {
            usages = new ArrayList<>();
            mBitmapsUsages.put(bitmapUniqKey, usages);
        }
        Assert.assertNotNull(usages);
        return usages;
    }

    private boolean decreaseUsedAndGetIsUnused(Bitmap bitmap, String usage) {
        int bitmapUniqKey = BitmapUtils.getBitmapUniqKey(bitmap);
        int used = decreaseUsedAndGet(bitmapUniqKey, usage);
        return used == 0;
    }

    private void increaseUsed(int bitmapUniqKey, String usage) {
        getBitmapUsages(bitmapUniqKey).add(usage);
    }

    private int decreaseUsedAndGet(int bitmapUniqKey, String usage) {
        List<String> usages = getBitmapUsages(bitmapUniqKey);
        // List.remove(Object) drops only the first equal tag, and an absent tag leaves the count
        // unchanged.
        usages.remove(usage);
        return usages.size();
    }

    private boolean isUnused(Bitmap bitmap) {
        int bitmapUniqKey = BitmapUtils.getBitmapUniqKey(bitmap);
        return getBitmapUsages(bitmapUniqKey).isEmpty();
    }

    private boolean isRecycled(Bitmap bitmap) {
        return State.isRecycled(getState(bitmap)) || bitmap.isRecycled();
    }

    private Queue<Reference<Bitmap>> getPool(int width, int height) {
        // Lazily builds both levels, re-checking inside synchronized so a bucket is not created
        // twice.
        SparseArray<Queue<Reference<Bitmap>>> poolByH = mPools.get(width);
        if (poolByH == null) {
            synchronized (mPools) {
                poolByH = mPools.get(width);
                if (poolByH == null) {
                    poolByH = new SparseArray<>();
                    mPools.put(width, poolByH);
                }
            }
        }
        Queue<Reference<Bitmap>> pool = poolByH.get(height);
        if (pool == null) {
            synchronized (poolByH) {
                pool = poolByH.get(height);
                if (pool == null) {
                    pool = new LinkedList<>();
                    poolByH.put(height, pool);
                }
            }
        }
        return pool;
    }

    // Debug-only check, no-op in release builds
    private void checkDuplicates(Iterable<Reference<Bitmap>> pool, Bitmap newcomer) {
    }

    private void trimPoolToSize(Queue<Reference<Bitmap>> pool) {
        // Polls oldest first; live bitmaps are recycled, and cleared references are just
        // discarded.
        while (pool.size() > mPoolSize) {
            Reference<Bitmap> ref = pool.poll();
            Bitmap bitmap = ref == null ? null : ref.get();
            if (bitmap != null) {
                setState(bitmap, State.TO_RECYCLE);
                recycle(bitmap);
            }
        }
    }

    private void sendMessage(int what, Object obj) {
        // Message.obtain with the handler sets it as the message target.
        Message msg = Message.obtain(mPoolHandler);
        msg.what = what;
        msg.obj = obj;
        mPoolHandler.sendMessageDelayed(msg, MSG_DELAY_MILLIS);
    }

    private boolean onMessage(int what, Object obj) {
        // Unknown codes are ignored; returning false lets the Handler also run its own
        // handleMessage.
        switch (what) {
            case MSG_EVICTED_FROM_CACHE:
                checkEvictedAndOfferToPool((Bitmap) obj);
                break;
            case MSG_CHECK_UNUSED:
                checkUnusedAndOfferToPool((Bitmap) obj);
                break;
            case MSG_CLEAR:
                clearSync();
                break;
            case MSG_OFFER_TO_POOL:
                offerToPoolSync((Bitmap) obj);
                break;
            case MSG_RECYCLE:
                recycle((Bitmap) obj);
                break;
        }
        return false;
    }

    public static class UsagesTags {
        public static final String IN_MEM_CACHE = "mem_cache";
        public static final String IN_PREFETCH_LOW_OPERATION = "in_prefetch_low_operation";
        public static final String IN_PREFETCH_HI_OPERATION = "in_prefetch_hi_operation";
        public static final String IN_SAVE_TO_DISK_OPERATION = "in_save_to_disk_operation";
        public static final String IN_APPLY_IMAGE_VIEW_OPERATION = "in_apply_image_view_operation";
        public static final String IN_IMAGE_VIEW = "in_image_view_";
    }

    /**
     * These values overlap the outer MSG_ codes, which setState also stores.
     */
    private static class State {
        private static final int CACHE = -11;
        private static final int TO_POOL = -22;
        private static final int IN_POOL = -33;
        private static final int REMOVED_ON_CLEAR = -55;
        private static final int CACHE_EVICTED = -88;
        private static final int FREE = -44;
        private static final int TO_RECYCLE = -66;
        private static final int RECYCLE_DONE = -77;

        private static boolean isRecycled(int what) {
            return what == TO_RECYCLE || what == RECYCLE_DONE;
        }

        private static boolean isInPool(int what) {
            return what == IN_POOL || what == TO_POOL;
        }

        private static String getName(int what) {
            if (what == FREE) {
                return "free";
            }
            if (what == TO_RECYCLE) {
                return "to_recycle";
            }
            if (what == RECYCLE_DONE) {
                return "recycle_done";
            }
            if (what == TO_POOL) {
                return "to_pool";
            }
            if (what == IN_POOL) {
                return "in_pool";
            }
            if (what == CACHE) {
                return "cache";
            }
            if (what == CACHE_EVICTED) {
                return "cache_evicted";
            }
            if (what == REMOVED_ON_CLEAR) {
                return "removed";
            }
            // Unknown codes are shown as the number with a question mark, for example -12 gives
            // "-12?".
            return what + "?";
        }
    }
}
