/*
 * Loads a bitmap from an address on a background thread and sets it as the view's background on
 * the main thread; any failure leaves the background as it was.
 */
package com.brimevo.divantv.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import timber.log.Timber;

/**
 * Downloads the picture at the given address and puts it as the background of the view.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

    private final View view;

    public DownloadImageTask(View view) {
        this.view = view;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // Only the first address is used; try-with-resources closes the stream, and a malformed
        // address is an IOException too.
        try (InputStream in = new URL(urls[0]).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Timber.w(e, "Image %s not loaded", urls[0]);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // decodeStream gives null for data that is not an image, which ends here like a failed
        // download.
        if (bitmap != null && view != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
