/*
 * Handles image requests one at a time on a single background thread fed by a deque, taking the
 * newest request first. For each request it tries an image processor, then the SD cache, then
 * joining a running prefetch. Only if none of these handles it does it download the image to the
 * SD card, read it back, and report failure through the callback. The prefetcher is paused while
 * each request runs. While this layer is paused, new requests wait in a static list and are
 * re-queued when it resumes.
 */
package ru.valvonex.tools.imagefetcher;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import ru.valvonex.utils.Tracer;

public class BitmapNetLayer {

    private static final BitmapNetLayer INSTANCE = new BitmapNetLayer();

    public static BitmapNetLayer getInstance() {
        return INSTANCE;
    }

    private final BlockingDeque<ImageFetcherCallback> mCallbacks;
    private static final Collection<ImageFetcherCallback> PAUSED_TASKS_CALLBACKS = new ArrayList<>();
    private static volatile boolean sIsPaused = false;

    {
        mCallbacks = new LinkedBlockingDeque<>();
        new Thread(() -> {
            while (true) {
                try {
                    final ImageFetcherCallback callback = mCallbacks.pollLast(1000, TimeUnit.DAYS);
                    // The prefetcher stays paused for exactly one request; the finally block
                    // resumes it even if download throws.
                    Prefetcher.getInstance().setIsPaused(true);
                    try {
                        download(callback);
                    } finally {
                        Prefetcher.getInstance().setIsPaused(false);
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the loop keeps serving requests.
                    e.printStackTrace();
                }
            }
        }, "bitmap net downloader").start();
    }

    private BitmapNetLayer() {}

    public void setIsPaused(final boolean isPaused) {
        // True only on a change from paused to running.
        final boolean sdTasksWereResumed = BitmapNetLayer.sIsPaused && !isPaused;
        BitmapNetLayer.sIsPaused = isPaused;
        if (sdTasksWereResumed) {
            final ImageFetcherCallback[] pausedCallbacks;
            synchronized (PAUSED_TASKS_CALLBACKS) {
                pausedCallbacks = PAUSED_TASKS_CALLBACKS.toArray(new ImageFetcherCallback[PAUSED_TASKS_CALLBACKS.size()]);
                PAUSED_TASKS_CALLBACKS.clear();
            }
            // Re-queued last to first so that, because the worker takes from the tail, the
            // earliest paused request runs first: paused A, B, C are added as C, B, A, and A is
            // taken next.
            for (int i = pausedCallbacks.length - 1; i >= 0; i--) {
                enque(pausedCallbacks[i]);
            }
        }
    }

    public static void clearPausedTasks() {
        synchronized (PAUSED_TASKS_CALLBACKS) {
            // Dropped callbacks are never notified.
            PAUSED_TASKS_CALLBACKS.clear();
        }
    }

    public void enque(final ImageFetcherCallback callback) {
        if (sIsPaused) {
            synchronized (PAUSED_TASKS_CALLBACKS) {
                PAUSED_TASKS_CALLBACKS.add(callback);
            }
        } else {
            enqueTask(callback);
        }
    }

    private void enqueTask(final ImageFetcherCallback callback) {
        try {
            mCallbacks.putLast(callback);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static void download(final ImageFetcherCallback callback) {
        if (BitmapSdLayer.tryImageProcessor(callback)) return;
        if (BitmapSdLayer.tryLoadSd(callback)) return;
        if (Prefetcher.getInstance().subscribeIfPrefetching(callback)) return;


        if (!ImageUtils.downloadBitmapToSd(callback.getUrl())) {
            Tracer.logCallStack("could not download image for callback " + callback);
        }

        // Reads back the freshly downloaded file; if that fails, the callback is told the load
        // failed.
        if (!BitmapSdLayer.tryLoadSd(callback)) {
            callback.onLoadFailed();
        }
    }

}
