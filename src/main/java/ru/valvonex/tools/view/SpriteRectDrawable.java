/*
 * Shows one frame of a vertical sprite strip as a Drawable. The constructor cuts the bitmap into
 * BITMAP_CROP_COUNT horizontal bands and builds BITMAP_CROP_COUNT source rectangles of height
 * bitmap height / cropCount. draw() then uses the position to pick a band and a rectangle inside
 * it, and scales that area into the drawable bounds.
 */
package ru.valvonex.tools.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.valvonex.utils.BitmapUtils;

/**
 * Take first Bitmap and recreate Drawable by Rects
 * if Rect moved on Bitmap bounds, it draw new Bitmap contains next Rects.
 */
public final class SpriteRectDrawable extends Drawable
{
    /**
     * Number of positions draw accepts. Positions 0 to 99 draw; any other value draws nothing.
     */
    private static final int PREVIEW_COUNT = 100;
    private static final int BITMAP_CROP_COUNT = 10;

    private final Bitmap[] mBitmapSourceArray = new Bitmap[BITMAP_CROP_COUNT];

    private final Rect[] mRectArray;
    private final Paint mBitmapPaint;
    private int mPosition;

    public SpriteRectDrawable(Bitmap bitmap, int cropCount)
    {
        // Height of each cropped band, using integer division. A 1000 px bitmap gives 100 px
        // bands.
        final int bitmapCount = bitmap.getHeight() / BITMAP_CROP_COUNT;
        // cropCount must be non-zero, or this division throws ArithmeticException.
        final int rectHeight = bitmap.getHeight() / cropCount;
        final int width = bitmap.getWidth();

        mRectArray = new Rect[PREVIEW_COUNT];
        // Only the first BITMAP_CROP_COUNT rectangles are filled. draw only reads those, because
        // it indexes modulo BITMAP_CROP_COUNT.
        for(int i = 0; i < BITMAP_CROP_COUNT; i++)
        {
            final int top = i * rectHeight;
            mRectArray[i] = new Rect(0, top, width, top + rectHeight);

            mBitmapSourceArray[i] = BitmapUtils.cropBitmap(bitmap,
                    0,
                    i * bitmapCount,
                    width,
                    bitmapCount);
        }

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setFilterBitmap(true);
        mBitmapPaint.setDither(true);
    }

    public void setPosition(int position)
    {
        mPosition = position;
    }

    @Override
    public void draw(@NonNull Canvas canvas)
    {
        if(mPosition < 0 || mPosition >= mRectArray.length)
        {
            return;
        }
        // Position 23 uses rectangle 3 of band 2. The tens digit picks the band and the units
        // digit picks the rectangle.
        final Rect rect = mRectArray[mPosition % BITMAP_CROP_COUNT];
        canvas.drawBitmap(mBitmapSourceArray[mPosition /
                        BITMAP_CROP_COUNT],
                        rect,
                        getBounds(),
                        mBitmapPaint);
    }


    @Override
    public void setAlpha(int i)
    {
        // unsupported
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter)
    {
        // unsupported
    }

    @Override
    public int getOpacity()
    {
        // Reports the drawable as fully opaque, whatever the pixels of the bitmap are.
        return PixelFormat.OPAQUE;
    }
}
