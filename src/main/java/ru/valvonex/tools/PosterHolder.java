/*
 * Holds one poster bitmap for one path and loads it off the calling thread. loadPoster records the
 * new path and clears the bitmap at once, then queues a decode on a shared single-thread executor,
 * so loads run one after another in the order they were asked for. The decode task publishes its
 * bitmap only while its path is still the current one, and it calls the listener from the loader
 * thread, not from the caller's. The fields are volatile because the caller's thread writes them
 * and the loader thread reads them.
 */
package ru.valvonex.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the poster of the content being played. The poster is loaded in the background from an
 * http(s) address or a local file, and the listener is told when it is ready.
 */
public class PosterHolder {

    /**
     * Static, so every holder shares this one thread, and a slow download delays every load queued
     * behind it.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor(new NamedThreadFactory("poster loader"));

    private volatile String mPosterPath;
    private volatile Bitmap mPosterBitmap;
    private volatile OnPosterChangedListener mListener;

    public void setPosterChangedListener(final OnPosterChangedListener listener) {
        mListener = listener;
    }

    public Bitmap getPosterBitmap() {
        return mPosterBitmap;
    }

    /**
     * Starts loading when the path differs from the current one and returns true then; the old
     * poster is dropped at once.
     */
    public boolean loadPoster(final String posterPath) {
        if (TextUtils.equals(mPosterPath, posterPath)) {
            return false;
        }
        mPosterPath = posterPath;
        mPosterBitmap = null;
        // A null or empty path clears the poster and starts no load, but the method still returns
        // true because the path changed.
        if (!TextUtils.isEmpty(posterPath)) {
            LOADER.execute(() -> {
                final Bitmap bitmap = decode(posterPath);
                // A newer path may have been set meanwhile; its own load wins.
                if (bitmap != null && TextUtils.equals(mPosterPath, posterPath)) {
                    mPosterBitmap = bitmap;
                    // Read once into a local, so a listener cleared between the null check and the
                    // call is never dereferenced as null.
                    final OnPosterChangedListener listener = mListener;
                    if (listener != null) {
                        listener.onPosterChanged();
                    }
                }
            });
        }
        return true;
    }

    private static Bitmap decode(final String posterPath) {
        if (posterPath.startsWith("http://") || posterPath.startsWith("https://")) {
            try (InputStream in = new URL(posterPath).openStream()) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // A network or stream failure gives null, which the load task treats as no poster,
                // so the listener is not called.
                return null;
            }
        }
        // BitmapFactory.decodeFile returns null when the file is missing or is not an image.
        return BitmapFactory.decodeFile(posterPath);
    }

    public interface OnPosterChangedListener {
        void onPosterChanged();
    }
}
