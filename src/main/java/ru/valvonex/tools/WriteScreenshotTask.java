/*
 * Captures the root view of a Window into a bitmap and saves it as a JPEG file. start runs the
 * capture on the calling thread, and startAsync runs it in an AsyncTask. Both run enrich, which
 * checks the file and window, creates missing parent directories, recreates the file, copies the
 * view's drawing cache and compresses it into a FileOutputStream. startAsync calls onFailed from
 * the background thread and onSuccess from onPostExecute; start swallows the exception and only
 * returns false.
 */
package ru.valvonex.tools;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Create screenshot from provided Window and save it as JPEG file to specified destination
 */
public final class WriteScreenshotTask {

    public interface Callbacks {
        void onSuccess();
        void onFailed(Throwable throwable);
    }

    /**
     * JPEG quality on Bitmap.compress's 0 to 100 scale, where lower values give smaller files with
     * more compression loss.
     */
    private static final int IMAGE_QUALITY = 50;

    private final File mTargetFile;
    private final Window mWindow;

    public WriteScreenshotTask(final File file, final Window window) {
        mTargetFile = file;
        mWindow = window;
    }

    public void startAsync(final Callbacks callbacks) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(final Void... params) {
                try {
                    enrich();
                    return true;
                } catch (Exception e) {
                    if (callbacks != null) callbacks.onFailed(e);
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean isSuccess) {
                if (isSuccess != null && isSuccess && callbacks != null) {
                    callbacks.onSuccess();
                }
            }
        }.execute();
    }

    private void enrich() throws Exception {
        if (mTargetFile == null || mWindow == null) {
            throw new RuntimeException("Arguments can not be null " + mTargetFile + " " + mWindow);
        }

        if (mTargetFile.isDirectory()) {
            throw new RuntimeException("Target file can not be directory");
        }

        if (!mTargetFile.getParentFile().exists()) {
            if (!mTargetFile.getParentFile().mkdirs()) {
                throw new RuntimeException("Can not create directory");
            }
        }

        // When the file already exists it is deleted and recreated. A failed delete skips the
        // inner check, and the existing file is then overwritten by the stream below.
        if (!mTargetFile.createNewFile()) {
            if (mTargetFile.delete()) {
                if (!mTargetFile.createNewFile()) {
                    throw new RuntimeException("Can not create/delete file");
                }
            }
        }

        final View v = mWindow.getDecorView().getRootView();
        // The drawing cache is switched on only long enough for createBitmap to take a bitmap from
        // it, then switched off again.
        v.setDrawingCacheEnabled(true);
        Bitmap bmp = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);

        // The FileOutputStream truncates the file, and compress writes the JPEG bytes of the
        // captured bitmap into it.
        FileOutputStream outputStream = new FileOutputStream(mTargetFile);
        bmp.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, outputStream);

        outputStream.flush();
        outputStream.close();
    }

    public boolean start() {
        try {
            enrich();
            return true;
        } catch (Exception e) {
            // Unlike startAsync, the exception is neither passed on nor logged; the caller learns
            // only that the capture failed.
            return false;
        }
    }
}
