/*
 * Blurs cheaply by working on a copy one eighth the size: two rounds of a horizontal then vertical
 * running average there, then an upscale that smooths further.
 */
package com.brimevo.divantv.etc;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that blurs the image: it is shrunk, box-blurred twice in both directions
 * and scaled back to its size.
 */
public class FastBlur implements Transformation {
    private static final int SCALE = 8;
    private static final int RADIUS = 3;

    @Override
    public Bitmap transform(Bitmap source) {
        // Example: 1920x1080 shrinks to 240x135; max(1, ..) keeps a side shorter than 8 pixels at
        // 1.
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows go from pixels into tmp and columns from tmp back into pixels, so each round ends
        // with the result in pixels.
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < h; y++)
                blurLine(pixels, tmp, y * w, 1, w);
            for (int x = 0; x < w; x++)
                blurLine(tmp, pixels, x, w, h);
        }
        Bitmap blurred = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        Bitmap result = Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
        if (small != source)
            small.recycle();
        if (blurred != result)
            blurred.recycle();
        // The source is always recycled, as Picasso expects when a transformation returns a new
        // bitmap; small and blurred are recycled only when they are separate bitmaps.
        source.recycle();
        return result;
    }

    // running average over 2 * RADIUS + 1 pixels of one row or column; edge pixels repeat
    private static void blurLine(int[] src, int[] dst, int offset, int step, int length) {
        // The window is primed with pixels -3..3, clamped, so the first output is (4*p0 + p1 + p2
        // + p3) / 7.
        int a = 0, r = 0, g = 0, b = 0;
        for (int i = -RADIUS; i <= RADIUS; i++) {
            int p = src[offset + clamp(i, length) * step];
            // Alpha uses >>> so the top byte stays positive; each channel sum stays at most 7 *
            // 255.
            a += p >>> 24;
            r += (p >> 16) & 0xff;
            g += (p >> 8) & 0xff;
            b += p & 0xff;
        }
        int div = 2 * RADIUS + 1;
        for (int i = 0; i < length; i++) {
            dst[offset + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
            // Slide the window: drop the pixel leaving on the left, add the one entering on the
            // right, both clamped to the line's ends.
            int out = src[offset + clamp(i - RADIUS, length) * step];
            int in = src[offset + clamp(i + RADIUS + 1, length) * step];
            a += (in >>> 24) - (out >>> 24);
            r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
            g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
            b += (in & 0xff) - (out & 0xff);
        }
    }

    private static int clamp(int i, int length) {
        return Math.max(0, Math.min(length - 1, i));
    }

    @Override
    public String key() {
        return "fastBlur";
    }
}
