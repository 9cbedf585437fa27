/*
 * Image factory that downloads the bitmap but keeps no copy, returning the original URL with it,
 * so removing an identifier's image only logs.
 */
package com.brimevo.divantv.recommendations;

import android.content.Context;
import android.graphics.Bitmap;

import timber.log.Timber;

public class NonCacheImages extends AbstractImageFactory {


    @Override
    public BitmapResult getBitMap(Context context, Data data) {
        Bitmap bitmap = prepareBitmap(context, data.getUrl());
        return new BitmapResult(data.getUrl(), bitmap);
    }

    @Override
    public void removeUrl(Context context, String identifier) {
        Timber.d("NonCaching image policy skip removing %s", identifier);
    }
}
