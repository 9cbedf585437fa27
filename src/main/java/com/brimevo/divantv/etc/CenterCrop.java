/*
 * Computes a scale that makes the image at least as large as the target in both directions, then
 * takes a centered slice of the source that maps to exactly the target size.
 */
package com.brimevo.divantv.etc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that scales the image to cover the given size and cuts off what sticks
 * out on both sides.
 */
public class CenterCrop implements Transformation {
    private final Dimension mDimension;

    public CenterCrop(Dimension dimension) {
        mDimension = dimension;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The larger ratio wins so neither side falls short. Example: source 1000x500, target
        // 1920x1080 gives max(1.92, 2.16) = 2.16, slice width min(1000, round(888.9)) = 889,
        // height 500, cut from x (1000 - 889) / 2 = 55, y 0, scaled to about 1920x1080.
        float scale = Math.max((float) mDimension.width / source.getWidth(),
                (float) mDimension.height / source.getHeight());
        int width = Math.min(source.getWidth(), Math.round(mDimension.width / scale));
        int height = Math.min(source.getHeight(), Math.round(mDimension.height / scale));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height, matrix, true);
        // createBitmap may hand back the source itself; the source is recycled only when a new
        // bitmap replaced it.
        if (result != source)
            source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The size is part of the key, so Picasso caches each target size separately.
        return "centerCrop(" + mDimension.width + "x" + mDimension.height + ")";
    }

    public static class Dimension {
        private final int width;
        private final int height;

        public Dimension(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * The size of the activity's screen.
         */
        public static Dimension buildDimension(Activity activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return new Dimension(metrics.widthPixels, metrics.heightPixels);
        }
    }
}
