/*
 * Stores bitmaps as PNG files in one directory, one file per key URL with a name built from the
 * key's MD5 hash, and reads them back. Each put runs on a four-thread saver pool: it creates the
 * file only if it is absent, compresses the bitmap into it, adds the file's size to a running
 * total and may schedule a trim. The trim runs on a single thread and deletes the oldest files. A
 * load blocks the caller for up to five seconds while a four-thread loader pool decodes the file;
 * while deletion is allowed, files older than thirty days are deleted instead of read. These
 * threads share a set of known file names and a per-file state map.
 */
package ru.valvonex.tools.imagefetcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import ru.valvonex.tools.NamedThreadFactory;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.StringUtils;

public class BitmapFileCache {

    private static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

    private static final int DEFAULT_COMPRESS_QUALITY = 60;

    private static final String VERSION = "_v2_";

    /**
     * Limit of 200 MiB (209,715,200 bytes); once it is exceeded, trimming deletes files until at
     * most one sixth of it (34,952,533 bytes) remains.
     */
    private static final int DEFAULT_DISK_CACHE_SIZE = 1024 * 1024 * 200;

    private String mCachePathName;
    private final Context mContext;
    private final OnWriteEndedListener mWriteEndedListener;
    private final String mCacheName;

    /**
     * Thirty days in milliseconds, 2,592,000,000; a file whose last-modified time is older than
     * this counts as expired.
     */
    private static final long DISK_CACHE_TIME = 1000L * 60 * 60 * 24 * 30;
    private static final long SD_LOAD_AWAIT_TIMEOUT = 5000L;

    /**
     * Running byte total, set by a directory scan at construction, raised by each successful put
     * and lowered by trimming.
     */
    private volatile long mCurrentCacheSize;

    /**
     * Last recorded State code per file name, guarded by synchronizing on the map itself.
     */
    private final Map<String, Integer> mStates = new HashMap<>();
    /**
     * Makes the exists-then-create step in tryCreateNew atomic across the saver threads.
     */
    private final Object mSizeLock = new Object();

    private final Executor mTrimCacheExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("trim cache pool"));
    private final Executor mDiscCacheSaverExecutor;
    private final ExecutorService mDiscCacheLoaderExecutor;

    /**
     * Names of files known to exist, so existsInDiskCache can skip a file-system check; removeFile
     * drops a name and a trim clears them all.
     */
    private final Collection<String> mDiscCacheMap;
    /**
     * When false, no file counts as expired, so old files are still read and never deleted by
     * load.
     */
    private boolean mCanDelete;

    {
        mDiscCacheSaverExecutor = Executors.newFixedThreadPool(4, new NamedThreadFactory("disk cache saver"));
        mDiscCacheLoaderExecutor = Executors.newFixedThreadPool(4, new NamedThreadFactory("disk cache loader"));
        mDiscCacheMap = Collections.newSetFromMap(new ConcurrentHashMap<>());
        mCanDelete = true;
    }

    public BitmapFileCache(final Context context, final String cacheName, final OnWriteEndedListener writeEndedListener) {
        mContext = context;
        mCacheName = cacheName;
        mWriteEndedListener = writeEndedListener;
        mCachePathName = getDiskCacheDir(context, cacheName).getAbsolutePath() + File.separator;
        // The initial size scan runs on the saver pool, so the directory listing does not block
        // the constructor.
        enque(() -> mCurrentCacheSize = getCacheSize());
    }

    /**
     * Returns the named subdirectory of the app files directory (or of the cache
     * directory if there is no files directory), creating it if needed.
     */
    public static File getDiskCacheDir(final Context context, final String cacheName) {
        Assert.assertNotNull(cacheName);
        final String cachePath = context.getCacheDir() == null ? null : context.getCacheDir().getPath();
        final File externalFilesDir = context.getFilesDir();
        final String externalPath = externalFilesDir != null ? externalFilesDir.getPath() : cachePath;
        final File file = new File(externalPath + File.separator + cacheName + File.separator);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public void refreshDiskCacheDir() {
        mCachePathName = getDiskCacheDir(mContext, mCacheName).getAbsolutePath() + File.separator;
    }

    private void enque(final Runnable runnable) {
        mDiscCacheSaverExecutor.execute(runnable);
    }

    public String getFilenameForKeyUrl(final String keyUrl) {
        final String md5KeyUrl = StringUtils.getMd5Hash(keyUrl);
        // Example: a key maps to "<cache dir>/<md5 of key>_v2_.PNG", since the format's string
        // form is its enum name.
        return mCachePathName + md5KeyUrl + VERSION + "." + DEFAULT_COMPRESS_FORMAT;
    }

    private void deleteFromSD(final String filename, final File file) {
        Assert.assertNotNull(filename);
        // The delete is queued on the saver pool and the caller does not wait for it.
        enque(() -> removeFile(file));
    }

    /**
     * Returns at once and does the work on the saver pool. If a file for the key already exists,
     * nothing is written, but the finally block still calls the listener.
     */
    public void put(final String keyUrl, final Bitmap bitmap) {
        Assert.assertNotNull(keyUrl);
        Assert.assertNotNull(bitmap);
        final String filename = getFilenameForKeyUrl(keyUrl);
        enque(() -> {
            if (mCachePathName != null) {
                try {
                    final File outFile = new File(filename);
                    // Only the thread that created the file writes to it, so concurrent puts of
                    // the same key do not both write it.
                    if (tryCreateNew(outFile)) {
                        final String filename2 = outFile.getName();
                        setState(filename2, State.SAVE_BEGIN);
                        boolean written = false;
                        try (OutputStream fos = new BufferedOutputStream(new FileOutputStream(outFile))) {
                            written = bitmap.compress(DEFAULT_COMPRESS_FORMAT, DEFAULT_COMPRESS_QUALITY, fos);
                        } catch (Throwable t) {
                            written = false;
                            t.printStackTrace();
                        }
                        // A failed compression leaves no file behind, so later loads and existence
                        // checks do not see a partial image.
                        if (!written) {
                            outFile.delete();
                        }
                        // A save counts as successful only if the file exists afterwards; a failed
                        // write removes the file first. Only then are its
                        // bytes added to the running size.
                        final boolean saved = checkFile(new File(getFilenameForKeyUrl(keyUrl)));
                        if (saved) {
                            mCurrentCacheSize += outFile.length();
                        }
                        setState(filename2, saved ? State.SAVE_OK : State.SAVE_FAIL);
                        trimDiskCache();
                    }
                } catch (IOException e) {
                    Log.e("error", "error ImageCacheClient " + filename, e);
                } finally {
                    mWriteEndedListener.onWriteEnded(bitmap);
                }
            }
        });
    }

    /**
     * Returns true only when the file did not exist and this call created it; an IOException
     * propagates to put, which logs it.
     */
    private boolean tryCreateNew(final File outFile) throws IOException {
        Assert.assertNotNull(outFile);
        synchronized (mSizeLock) {
            if (!outFile.exists()) {
                outFile.createNewFile();
                return true;
            } else {
                return false;
            }
        }

    }

    /**
     * Blocks the caller; returns null when the file is missing, expired, slow to decode or
     * unreadable.
     */
    public Bitmap load(final String keyUrl) {
        Assert.assertNotNull(keyUrl);
        return loadFromDiskInner(getFilenameForKeyUrl(keyUrl));
    }

    private Bitmap loadFromDiskInner(final String filename) {
        Assert.assertNotNull(filename);
        final File file = new File(filename);
        if (cacheTimeExpired(file)) {
            // An expired file is queued for deletion and this call returns null instead of the
            // stale image.
            deleteFromSD(filename, file);
        } else {
            if (file.exists()) {
                try {
                    // A timeout, interrupt or failure inside the loader task is caught below and
                    // yields null.
                    return mDiscCacheLoaderExecutor.submit(() -> loadSync(filename, file.getName())).get(SD_LOAD_AWAIT_TIMEOUT, TimeUnit.MILLISECONDS);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private Bitmap loadSync(final String filename, final String filename2) {
        setState(filename2, State.LOAD_BEGIN);
        Bitmap bitmap = null;
        try {
            Assert.assertFalse(Looper.myLooper() == Looper.getMainLooper());
            bitmap = ImageUtils.loadBitmap(filename);
        } catch (OutOfMemoryError e) {
            // After an out-of-memory error, the memory cache is cleared and the decode is tried
            // once more. A second such error escapes this method, so load returns null and no
            // final state is recorded.
            ImageCache.getInstance().clearMemCache();
            bitmap = ImageUtils.loadBitmap(filename);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        setState(filename2, bitmap == null ? State.LOAD_FAIL : State.LOAD_OK);
        return bitmap;
    }

    public void setCanDelete(final boolean canDelete) {
        mCanDelete = canDelete;
    }

    private boolean cacheTimeExpired(final File file) {
        Assert.assertNotNull(file);
        // Example: a file modified 31 days ago (2,678,400,000 ms) is expired, unless
        // setCanDelete(false) was called.
        return file.exists() && mCanDelete && System.currentTimeMillis() - file.lastModified() > DISK_CACHE_TIME;
    }

    private long getCacheSize() {
        // Counts only regular files directly in the directory; a missing directory counts as 0.
        final File[] files = new File(mCachePathName).listFiles();
        long size = 0;
        if (files != null) {
            for (final File file : files) {
                if (file.isFile()) {
                    size += file.length();
                }
            }
        }
        return size;
    }

    public boolean existsInDiskCache(final String keyUrl) {
        Assert.assertNotNull(keyUrl);
        final File file = new File(getFilenameForKeyUrl(keyUrl));
        return mDiscCacheMap.contains(file.getName())
                || checkFile(file);
    }

    private boolean checkFile(final File file) {
        Assert.assertNotNull(file);
        final boolean isExists = file.exists();
        if (isExists) {
            mDiscCacheMap.add(file.getName());
        }
        return isExists;
    }

    private void trimDiskCache() {
        // Checked before scheduling to avoid queuing useless work, and checked again on the trim
        // thread because an earlier trim may already have lowered the total.
        if (mCurrentCacheSize > DEFAULT_DISK_CACHE_SIZE) {
            mTrimCacheExecutor.execute(() -> {
                if (mCurrentCacheSize > DEFAULT_DISK_CACHE_SIZE) {
                    final Collection<File> files = new TreeSet<>((lhs, rhs) -> Long.compare(lhs.lastModified(), rhs.lastModified()));
                    Collections.addAll(files, new File(mCachePathName).listFiles());

                    // oldest files are removed first
                    long bytesRemoved = 0;
                    for (final File file : files) {
                        final long length = file.length();
                        bytesRemoved += (removeFile(file) ? length : 0);
                        // Stops once at most one sixth of the limit would remain. Example: with
                        // 220,000,000 bytes tracked, files are deleted until at least 185,047,467
                        // bytes are gone.
                        if (bytesRemoved >= mCurrentCacheSize - DEFAULT_DISK_CACHE_SIZE / 6) {
                            break;
                        }
                    }
                    // Clamped at zero, so the total never goes negative when more bytes were
                    // deleted than were tracked.
                    mCurrentCacheSize = bytesRemoved <= mCurrentCacheSize ? mCurrentCacheSize - bytesRemoved : 0;
                    // Cleared entirely after a trim, so later existence checks go to the file
                    // system.
                    mDiscCacheMap.clear();
                }
            });
        }
    }

    private void setState(final String filename2, final Integer state) {
        synchronized (mStates) {
            mStates.put(filename2, state);
        }
    }

    private Integer getState(final String filename2) {
        synchronized (mStates) {
            final Integer state = mStates.get(filename2);
            // An unknown name reads as Integer.MIN_VALUE, which matches no State code.
            return state == null ? Integer.MIN_VALUE : state;
        }
    }

    /**
     * Returns true only when the delete succeeds; the name is dropped from the known-name set even
     * if it fails.
     */
    private boolean removeFile(final File file) {
        Assert.assertNotNull(file);
        final String filename2 = file.getName();
        mDiscCacheMap.remove(filename2);
        setState(filename2, State.REMOVE_BEGIN);
        try {
            final boolean removed = file.delete();
            return removed;
        } catch (Throwable t) {
            t.printStackTrace();
            setState(filename2, State.REMOVE_FAIL);
            return false;
        }
    }

    private static class State {
        private static final Integer SAVE_BEGIN = -11;
        private static final Integer SAVE_OK = -22;
        private static final Integer SAVE_FAIL = -33;
        private static final Integer LOAD_BEGIN = -44;
        private static final Integer LOAD_OK = -55;
        private static final Integer LOAD_FAIL = -66;
        private static final Integer REMOVE_BEGIN = -77;
        private static final Integer REMOVE_OK = -88;
        private static final Integer REMOVE_FAIL = -99;

    }

    /**
     * Called on a saver thread after each put task, whatever its outcome, with the bitmap that was
     * passed to put.
     */
    interface OnWriteEndedListener {
        void onWriteEnded(Bitmap bitmap);
    }

}
