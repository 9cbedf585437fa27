/*
 * Image factory that downloads a recommendation's image, writes it as a PNG into the app cache
 * directory, and returns a content URI built from the item's identifier instead of the remote URL.
 * Both the writer and removeUrl derive the file name through
 * RecommendationDivanTvProvider.generateFileName, so they agree on where an identifier's image
 * lives. The content URI is returned even when no file could be written.
 */
package com.brimevo.divantv.recommendations;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class CacheImagePolicy extends AbstractImageFactory {

    private static final String BACKGROUND_URI_PREFIX = "content://com.brimevo.divantv/";

    @Override
    public BitmapResult getBitMap(Context context, Data data) {
        Bitmap bitmap = prepareBitmap(context, data.getUrl());
        String uriStringPath = Uri.parse(BACKGROUND_URI_PREFIX + data.getIdentifier()).toString();
        createFile(context, data.getIdentifier(), bitmap);
        return new BitmapResult(uriStringPath, bitmap);
    }

    @Override
    public void removeUrl(Context context, String identifier) {
        final File file = getFile(context, identifier);
        // delete returns false both when no file exists and when it cannot be removed; both cases
        // are logged as missing.
        boolean delete = file.delete();
        String absolutePath = file.getAbsolutePath();
        if(delete) {
            Timber.d("Notification's %s image has been removed from cache, %s",identifier, absolutePath);
        } else {
            Timber.d("Notification's %s image file is missing",  absolutePath);
        }
    }

    private void createFile(Context context, String identifier, Bitmap bitmap) {
        // nothing to write when the image could not be loaded
        if (bitmap == null) {
            return;
        }
        final File file = getFile(context, identifier);
        try {
            // createNewFile returns false when a file for this identifier already exists, so an
            // existing cached image is kept rather than overwritten, and that case is logged as an
            // error.
            if (file.createNewFile()) {
                FileOutputStream stream = new FileOutputStream(file);
                boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 85, stream);
                stream.flush();
                stream.close();
                // A failed compress leaves an incomplete file, which is deleted so a later call
                // can create it anew.
                if (!written) {
                    file.delete();
                }
            } else {
                throw new IOException("File already exists");
            }
        } catch (IOException e) {
            Timber.e(e, "Exception caught writing bitmap to file!");
        }
    }

    @NonNull
    private File getFile(Context context, String identifier) {
        File cacheDir = context.getCacheDir();
        return new File(cacheDir, RecommendationDivanTvProvider.generateFileName(identifier));
    }
}
