/*
 * Immutable pair of an image URL and its bitmap, returned by the image factories; the bitmap is
 * null when the download failed.
 */
package com.brimevo.divantv.recommendations;

import android.graphics.Bitmap;

/**
 * Bean to wrap resulting bitmap and url
 */
public class BitmapResult {

    public String getUrl() {
        return url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    private final String url;
    private final Bitmap bitmap;

    public BitmapResult(String url, Bitmap bitmap) {
        this.url = url;
        this.bitmap = bitmap;
    }
}
