package ru.valvonex.tools.imagefetcher;

import android.graphics.Bitmap;
import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.valvonex.tools.ComparableRunnable;
import ru.valvonex.tools.NamedThreadFactory;
import ru.valvonex.utils.ThreadUtils;

/**
 * Колбэк, который обрабатывает загруженное изображение методом {@link #processImage(Bitmap)}
 * и кеширует результат по ключу, составленному из ссылки и {@link #provideCacheKey()}.<br/><br/>
 *
 * Уже обработанное изображение можно получить из кеша методом {@link #tryLoadProcessedImage()}.
 * Результат выдаётся в {@link #onTaskFinished(Bitmap, String, boolean)}.
 */
public abstract class ImageProcessorCallback extends BaseCallback {

    private final static String EXECUTOR_PROCESS_NAME = "process image fetcher tasks executor";
    /**
     * Fixed pool sized to the processor count; the priority queue orders pending tasks, so every
     * submitted task must be a ComparableRunnable or the queue cannot order it.
     */
    private final static Executor PROCESS_IMAGE_FETCHER_TASKS_EXECUTOR = new ThreadPoolExecutor(
            ThreadUtils.AVAILABLE_PROCESSORS, ThreadUtils.AVAILABLE_PROCESSORS,
            0L, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<Runnable>(),
            new NamedThreadFactory(ImageProcessorCallback.EXECUTOR_PROCESS_NAME)
    );

    @Override
    public final void onImageLoadingEnded(Bitmap result, String url, boolean isImmediate) {
        final ImageCache imageCache = ImageCache.getInstance();

        if (!isCancelled()) {
            if (result != null && isBitmapReady(result)) {
                onTaskFinished(result, url, isImmediate);
            } else {
                if (url != null) {
                    // The processed key is the plain url with the subclass suffix appended;
                    // tryLoadProcessedImage and processImage must build it the same way or cached
                    // results are never found.
                    final String processedImageKey = url + provideCacheKey();
                    final Bitmap processedImage = imageCache.getFromMemCache(processedImageKey);
                    if (processedImage != null) {
                        // The raw bitmap is not needed once a processed copy is in memory, so it
                        // is released back to the cache here.
                        if (result != null) {
                            imageCache.notifyUnused(result, "in_apply_image_view_operation");
                        }
                        onTaskFinished(processedImage, url, isImmediate);
                    } else {
                        if (result != null) {
                            // The holder image is shown while the background processing runs; the
                            // raw bitmap then belongs to the worker, which releases it when done.
                            final Bitmap holderBitmap = imageCache.getHolderImage(url);
                            onApplyHolderBitmap(holderBitmap);
                            final Bitmap bitmapToUse = result;
                            final String uriFinal = url;
                            // In the shown code this returns one shared empty object and the later
                            // check does nothing.
                            final UsagesAfterThreadChangedAsserter.CheckPreconditions checkPreconditions = UsagesAfterThreadChangedAsserter.assertUsedBeforeThreadChanged(bitmapToUse);
                            PROCESS_IMAGE_FETCHER_TASKS_EXECUTOR.execute(new ComparableRunnable() {
                                @Override
                                public void run() {
                                    checkPreconditions.assertUsedAfterThreadChanged();
                                    processImage(processedImageKey, uriFinal, bitmapToUse);
                                }
                            });
                        } else {
                            // No loaded bitmap to process, so the subscriber gets null directly.
                            onTaskFinished(result, url, isImmediate);
                        }
                    }
                } else {
                    onTaskFinished(result, url, isImmediate);
                }
            }
        } else if (result != null) {
            // A cancelled task still owns the loaded bitmap and must release it, otherwise the
            // cache keeps it marked as used.
            imageCache.notifyUnused(result, "in_apply_image_view_operation");
        }
    }

    /**
     * Runs on the pool thread. The first parameter is the processed cache key, not a url. Memory
     * cache first, then file cache, and only then the expensive processImage call.
     */
    private void processImage(String uriFinal, String url, Bitmap originSource) {
        final ImageCache imageCache = ImageCache.getInstance();
        if (!isCancelled()) {
            Bitmap processedImage = imageCache.getFromMemCache(uriFinal);
            if (processedImage != null) {
                onTaskFinished(processedImage, url, false);
            } else {
                processedImage = imageCache.loadFromFileCache(uriFinal, false);
                if (processedImage != null) {
                    onTaskFinished(processedImage, url, false);
                } else {
                    processedImage = processImage(originSource);
                    // If processing yields null, onTaskFinished is never called for this task.
                    if (processedImage != null) {
                        imageCache.notifyUsed(processedImage, "in_apply_image_view_operation");
                        imageCache.putToCache(uriFinal, processedImage);
                        onTaskFinished(processedImage, url, false);
                    }
                }
            }
        }
        // Runs on every path, cancelled or not, so the source bitmap is always released exactly
        // once by the worker.
        imageCache.notifyUnused(originSource, "in_apply_image_view_operation");
    }

    static class UsagesAfterThreadChangedAsserter {
        private static final boolean IS_DEBUG = false;

        static class CheckPreconditions {
            private final StackTraceElement[] mStackTraceElements;
            private final String mUsages;
            private final Bitmap mBitmap;

            private CheckPreconditions(StackTraceElement[] stackTraceElements, String usages, Bitmap bitmap) {
                mStackTraceElements = stackTraceElements;
                mUsages = usages;
                mBitmap = bitmap;
            }

            public void assertUsedAfterThreadChanged() {
            }

        }

        /**
         * One shared instance with all fields null; it only exists so callers always receive a
         * non-null object.
         */
        private static final CheckPreconditions EMPTY_CHECK_PRECONDITIONS = new CheckPreconditions(null, null, null);

        public static CheckPreconditions assertUsedBeforeThreadChanged(Bitmap bitmapToUse) {
            return EMPTY_CHECK_PRECONDITIONS;
        }

        public static void assertUsedAfterThreadChanged(CheckPreconditions checkPreconditions, Bitmap bitmapToUse) {
        }
    }

    /**
     * Дополнительный метод проверки готовности <b>результата</b>
     * @param result - результат
     * @return true, если результат нужно выдать сразу, без обработки методом {@link #processImage(Bitmap)}
     */
    protected boolean isBitmapReady(@NonNull Bitmap result) {
        // Default makes every non-null result go through processing or the processed cache.
        return false;
    }

    /**
     * Метод обработки изображения, загруженного по ссылке.
     * Вызывается в фоновом потоке.
     *
     * @param originalImage - загруженное изображение, которое требуется преобразовать
     *                      в соответствии с правилами, заданными реализацией этого метода
     * @return результат, преобразованный в соответствии с правилами, заданными реализацией этого метода
     *
     */
    @SuppressWarnings("JavaDoc")
    @NonNull
    protected abstract Bitmap processImage(@NonNull Bitmap originalImage);

    /**
     * Метод возвращающий строку для дополнения оригинальной ссылки,
     * отражающую правила обработки, заданные в методе {@link #processImage(Bitmap)}.
     *
     * @return строка для дополнения оригинальной ссылки,
     * отражающая правила обработки, заданные в методе {@link #processImage(Bitmap)}.
     *
     */
    public abstract String provideCacheKey();

    /**
     * Метод, который позволяет загружать конечный результат обработки из кеша памяти.
     * Загружает уже обработанное согласно правилам {@link #provideCacheKey} и
     * {@link #processImage(Bitmap)} изображение.
     *
     * @return {@code true}, если обработанное изображение найдено и выдано,
     * иначе {@code false}.
     */
    public boolean tryLoadProcessedImage() {
        final String url = getUrl();
        // Same key rule as onImageLoadingEnded; with a null url this becomes the string "null"
        // plus the suffix.
        final String key = url + provideCacheKey();
        Bitmap processedImage = ImageCache.getInstance().getFromMemCache(key);
        if (processedImage != null) {
            // Delivered with isImmediate true because it comes straight from memory on the calling
            // thread.
            onTaskFinished(processedImage, url, true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Метод, вызываемый после обработки изображения.
     * @param resultBitmap - результат обработки
     * @param url - адрес обрабатываемого изображения
     * @param isImmediate - признак того, что результат выдан сразу;
     *                    {@code false} - результат получен после обработки в фоновом потоке
     *
     */
    public abstract void onTaskFinished(Bitmap resultBitmap, String url, boolean isImmediate);

}
