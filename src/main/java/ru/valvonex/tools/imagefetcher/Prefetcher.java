/*
 * Queues image keys and works through them on one background thread, downloading images missing
 * from disk and asking ImageCache to warm its caches for each key. Callers enqueue keys singly or
 * in batches. Batches run on a single-thread executor, and each enqueued key also schedules a
 * low-priority ImageCache prefetch on a second one. The worker takes the newest key from the tail
 * of a blocking deque, and while paused, keys are parked in a set and put back once unpaused.
 * Callbacks can subscribe to a key while it downloads and are handed to ImageFetcher once the
 * download ends.
 */
package ru.valvonex.tools.imagefetcher;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import ru.valvonex.tools.NamedThreadFactory;
import ru.valvonex.utils.ArrayUtils;

public class Prefetcher {

    /**
     * Used with TimeUnit.DAYS, so the worker's poll waits up to 1000 days, in effect blocking
     * until a key arrives.
     */
    private static final long INFINITY_AWAIT_TIME = 1_000;
    /**
     * Each pool has one thread, so its tasks run one at a time in submission order, off the
     * caller's thread.
     */
    private static final ExecutorService PREFETCH_TASKS_POOL = Executors.newSingleThreadExecutor(new NamedThreadFactory("PREFETCH_TASKS_POOL"));
    private static final ExecutorService LO_PREFETCH_TASKS_POOL = Executors.newSingleThreadExecutor(new NamedThreadFactory("LO_PREFETCH_TASKS_POOL"));
    private static final Prefetcher INSTANCE = new Prefetcher();

    /**
     * Instance field initializers run before this body, so the deque and sets exist before the
     * worker thread starts.
     */
    private Prefetcher() {
        new Thread(
            () -> {
                while (true) {
                    try {
                        // pollLast takes the newest key: if A then B are enqueued, B is processed
                        // first.
                        final String key = mCallbacks.pollLast(INFINITY_AWAIT_TIME, TimeUnit.DAYS);
                        if (isPaused()) {
                            // While paused, the key goes back through enque, which parks it in the
                            // paused set and schedules another low-priority prefetch.
                            enque(key);
                        } else {
                            doPrefetch(key);
                            // After each key, any parked keys are moved back onto the deque if no
                            // longer paused.
                            resumePausedTasks();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt is only printed, and the loop keeps running.
                        e.printStackTrace();
                    }
                }
            },
            "prefetcher"
        ).start();
    }

    public static Prefetcher getInstance() {
        return INSTANCE;
    }

    private void resumePausedTasks() {
        if (isPaused() || mPausedTasks.isEmpty()) return;

        // Holding the same lock that enque takes when parking a key stops a key added between the
        // copy loop and clear() from being cleared without being re-queued.
        synchronized (mPausedTasks) {
            while (!isPaused() && !mPausedTasks.isEmpty()) {
                for (String key : mPausedTasks) {
                    // addLast puts parked keys at the tail, so with pollLast they are taken before
                    // keys that were already waiting.
                    mCallbacks.addLast(key);
                }
                mPausedTasks.clear();
            }
        }
    }

    private final Collection<String> mPausedTasks = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * A key is in this set only between doPrefetch adding it and prefetchNormal removing it.
     */
    private final Collection<String> mPrefetchQue = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Holds a key from doPrefetch's add until prefetchOrCreateScraps removes it; cancel removing
     * it earlier skips that step.
     */
    private final Collection<String> mPrefetchQueScraps = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Marks keys enqueued through the batch enque with high == false, which makes doPrefetch also
     * call ImageCache.prefetchNormal.
     */
    private final Collection<String> mPrefetchNormal = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Keys whose download is in progress, read by subscribeIfPrefetching.
     */
    private final Set<String> mDownloading = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * The inner HashSets are not thread-safe, so they are touched only inside synchronized
     * (mListeners).
     */
    private final Map<String, Set<ImageFetcherCallback>> mListeners = new ConcurrentHashMap<>();
    private final BlockingDeque<String> mCallbacks = new LinkedBlockingDeque<>();

    /**
     * Drops queued, parked and flagged keys; a download already in progress and its listeners are
     * left alone.
     */
    public void cancelPendingPrefetches() {
        mCallbacks.clear();
        mPrefetchQue.clear();
        mPrefetchQueScraps.clear();
        mPrefetchNormal.clear();

        mCallbacks.clear();
        mPausedTasks.clear();
    }

    public void tryPrefetchFromDisk(String key) {
        if (key == null) {
            return;
        }

        enque(key);
    }

    private volatile boolean mIsPaused = false;

    public void setIsPaused(boolean isPaused) {
        // Resumes only on a paused-to-unpaused change: going from true to false re-queues parked
        // keys, and any other call just sets the flag.
        final boolean needToContinue = mIsPaused && !isPaused;
        mIsPaused = isPaused;
        if (needToContinue) {
            resumePausedTasks();
        }
    }

    /**
     * Returns at once, since the array is iterated later on the pool thread. Null keys are
     * skipped.
     */
    public void enque(String[] keys, final boolean high) {
        if (!ArrayUtils.isEmpty(keys)) {
            PREFETCH_TASKS_POOL.execute(
                () -> {
                    for (String key : keys) {
                        if (key != null) {
                            if (!high) {
                                mPrefetchNormal.add(key);
                            }
                            Prefetcher.this.enque(key);
                        }
                    }
                }
            );
        }
    }

    /**
     * Removing first keeps the key once in the deque and moves an already-waiting key to the tail,
     * so it becomes the next one taken.
     */
    public void enque(String key) {
        if (key == null) return;

        mCallbacks.remove(key);
        if (isPaused()) {
            synchronized (mPausedTasks) {
                mPausedTasks.add(key);
            }
        } else {
            try {
                // The deque has no capacity limit set, so putLast does not wait for space.
                mCallbacks.putLast(key);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Runs on every call, paused or not.
        LO_PREFETCH_TASKS_POOL.execute(() -> ImageCache.getInstance().prefetchLow(key));
    }

    /**
     * Runs on the same pool as batch enqueues, so a cancel posted after a batch runs after it.
     */
    public void cancel(String[] keys) {
        if (!ArrayUtils.isEmpty(keys)) {
            PREFETCH_TASKS_POOL.execute(
                () -> {
                    for (String key : keys) {
                        Prefetcher.this.cancel(key);
                    }
                }
            );
        }
    }

    /**
     * Only removes waiting and flagged entries; a download already under way and low-priority
     * prefetches already scheduled still run.
     */
    public void cancel(String key) {
        if (key != null) {
            mCallbacks.remove(key);
            mPausedTasks.remove(key);
            mPrefetchQue.remove(key);
            mPrefetchQueScraps.remove(key);
            mPrefetchNormal.remove(key);
        }
    }

    /**
     * True means the callback will be passed to ImageFetcher.loadImage when the download ends;
     * false means no download of that URL is in progress. The check is repeated under the lock
     * that downloadAndPrefetch holds while draining listeners, so a callback is either registered
     * before the drain or refused.
     */
    public boolean subscribeIfPrefetching(ImageFetcherCallback callback) {
        String key = callback.getUrl();
        if (mDownloading.contains(key)) {
            synchronized (mListeners) {
                if (mDownloading.contains(key)) {
                    Set<ImageFetcherCallback> listeners = mListeners.get(key);
                    if (listeners == null) {
                        listeners = new HashSet<>();
                        mListeners.put(key, listeners);
                    }
                    listeners.add(callback);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Example: a key not in memory or on disk, enqueued with high == false, is downloaded, gets
     * its scraps step through ImageCache on success, and then gets prefetchNormal.
     */
    private void doPrefetch(final String key) {
        ImageCache ic = ImageCache.getInstance();
        if (key == null || ic.isInMemBitmapCache(key)) return;

        if (ic.existsInDiskCache(key)) {
            // add returns false when the key is already present, which skips a second scraps step.
            if (mPrefetchQueScraps.add(key)) {
                prefetchOrCreateScraps(key);
            }
        } else {
            downloadAndPrefetch(key);
        }

        if (mPrefetchNormal.contains(key) && mPrefetchQue.add(key)) {
            prefetchNormal(key);
        }
    }

    private void prefetchNormal(String key) {
        // Both flags must still be set; a cancel that cleared either one stops the call. &&
        // short-circuits, so a failed first remove leaves mPrefetchNormal untouched.
        if (mPrefetchQue.remove(key)
            && mPrefetchNormal.remove(key)) {
            ImageCache.getInstance().prefetchNormal(key);
        }
    }

    private boolean isPaused() {
        return mIsPaused;
    }

    private void downloadAndPrefetch(String key) {
        mDownloading.add(key);

        ImageCache ic = ImageCache.getInstance();
        // The download blocks the worker thread, so no other key is processed until it returns.
        final boolean isCached = ImageUtils.downloadBitmapToSd(key, ic.getFilenameForKeyUrl(key));

        // Cleared before the listener drain below, so subscribeIfPrefetching's recheck under the
        // lock refuses callbacks that would arrive too late.
        mDownloading.remove(key);
        if (isCached) {
            // Calls ImageCache directly, so mPrefetchQueScraps is not consulted here.
            ic.prefetchOrCreateScraps(key);
        }

        synchronized (mListeners) {
            Set<ImageFetcherCallback> listeners = mListeners.remove(key);
            if (listeners != null) {
                // Listeners are handed to the fetcher whether or not the download succeeded, so
                // each one is called.
                for (ImageFetcherCallback c : listeners) {
                    ImageFetcher.getInstance().loadImage(key, c);
                }
            }
        }
    }

    private void prefetchOrCreateScraps(String key) {
        // Runs only if the key was not cancelled since doPrefetch flagged it.
        if (mPrefetchQueScraps.remove(key)) {
            ImageCache.getInstance().prefetchOrCreateScraps(key);
        }
    }
}
