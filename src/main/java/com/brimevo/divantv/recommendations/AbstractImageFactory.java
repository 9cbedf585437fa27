/*
 * Shared base for the image factories, giving subclasses a blocking download of a bitmap from a
 * URL string.
 */
package com.brimevo.divantv.recommendations;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;

import java.net.URI;

import timber.log.Timber;

/**
 * Abstract base class to create images for Notifications and cache as Android resources
 */
public abstract class AbstractImageFactory implements ImageFactory {

    /**
     * Parsing the string as a URI first makes a malformed or null URL fail before any load. Every
     * exception, including a failed download, is logged and yields null, which callers must
     * accept. Picasso's get() blocks, so this must run off the main thread.
     */
    protected Bitmap prepareBitmap(Context context, String bgImageUrl) {
        Bitmap bitmap = null;
        try {
            URI imageUri = new URI(bgImageUrl);
            bitmap = Picasso.with(context)
                    .load(imageUri.toString())
                    .get();
        } catch (Exception error) {
            Timber.e(error, "Failed to create bitmap for url %s", bgImageUrl);
        }
        return bitmap;
    }
}
