/*
 * Static Android bitmap helpers: rendering a drawable into a bitmap, blurring, scaling, cropping,
 * rounding corners, choosing a decode sample size and building log tags. gradientDrawableToBitmap
 * recolors one layer and then hands off to drawableToBitmap. bmpTag reaches getBitmapUniqKey
 * through bmpTagUniq only when IS_DEBUG is true.
 */
package ru.valvonex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class BitmapUtils {
    private static final boolean IS_DEBUG = false;

    /**
     * Returns the drawable's own bitmap, not a copy, when it holds one; otherwise draws into a new
     * RGB_565 bitmap, which has no alpha channel.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap;
        // Drawables such as plain colors report no intrinsic size, so a 1x1 bitmap is used and the
        // drawable is stretched to fill it.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.RGB_565);
        } else {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static Bitmap blurBitmap(Context context, Bitmap bmp, float radius) {
        RenderScript rs = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(rs, bmp);
        Allocation output = Allocation.createTyped(rs, input.getType());
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);
        script.setRadius(radius);
        script.forEach(output);
        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        output.copyTo(result);
        script.destroy();
        input.destroy();
        output.destroy();
        rs.destroy();
        return result;
    }

    /**
     * Fits the image inside a maxSize square keeping its aspect ratio: 2000x1000 with maxSize 500
     * gives ratio 0.25 and 500x250. Smaller images are scaled up the same way.
     */
    public static Bitmap scaleDown(Bitmap realImage, int maxSize, boolean filter) {
        int width = realImage.getWidth();
        int height = realImage.getHeight();
        float ratio = Math.min((float) maxSize / width, (float) maxSize / height);

        width = Math.round(ratio * width);
        height = Math.round(ratio * height);

        return Bitmap.createScaledBitmap(realImage, width, height, filter);
    }

    /**
     * Result goes to BitmapFactory.Options.inSampleSize; options must already hold outWidth and
     * outHeight, for example from an inJustDecodeBounds decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // The -1 lets a side one pixel short still pass. Example: 4000x3000 with 1000x1000
            // requested gives halves 2000 and 1500; at 1 both are >= 999, so it doubles to 2; at
            // 2, 1500/2=750 < 999, so 2 is returned.
            while ((halfHeight / inSampleSize) >= reqHeight - 1 && (halfWidth / inSampleSize) >= reqWidth - 1) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static int getBitmapSizeBytes(Bitmap bmp) {
        // From KitKat the allocation size is used, which can exceed the pixel data when a bitmap
        // reuses a larger buffer.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? bmp.getAllocationByteCount() : bmp.getByteCount();
    }

    public static String bmpTag(Bitmap bmp) {
        String tag;
        if (bmp == null) {
            tag = " null ";
        } else if (bmp.isRecycled()) {
            tag = " already recycled bitmap " + bmp + " ";
        } else {
            tag = bmpTagUniq(bmp);
        }
        return tag;
    }

    @NonNull
    private static String bmpTagUniq(Bitmap bmp) {
        String tag = "";
        if (IS_DEBUG && bmp != null) {
            tag = " uniq:" + getBitmapUniqKey(bmp) + ":" + Bitmap.Config.ARGB_8888.equals(bmp.getConfig()) + ":" + bmp.getWidth() + "x" + bmp.getHeight() + " ";
        }
        return tag;
    }

    /**
     * Adds the generation id shifted left by two to the identity hash, so generation 3 adds 12;
     * the sum wraps on int overflow. -11 marks null and -22 a recycled bitmap if execution
     * continues past the asserts.
     */
    public static int getBitmapUniqKey(Bitmap bmp) {
        int key = -11;
        Assert.assertNotNull(bmp);
        if (bmp != null) {
            Assert.assertFalse("" + bmp, bmp.isRecycled());
            if (!bmp.isRecycled()) {
                key = bmp.getGenerationId() << 2;
                key += System.identityHashCode(bmp);

            } else {
                key = -22;
            }
        }
        return key;
    }

    /**
     * Draws an opaque rounded rectangle with corner radius pixels, then draws the source with
     * SRC_IN so it survives only inside that shape, leaving transparent corners.
     */
    public static Bitmap getRoundCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        final int color = 0xff000000;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return result;
    }

    /**
     * For a LayerDrawable, layerID must name a GradientDrawable layer; that layer is recolored and
     * stays so after rendering. Other drawables render unchanged.
     */
    public static Bitmap gradientDrawableToBitmap(Drawable drawable, int colorLeft, int colorRight, int layerID) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(layerID);
            gradientDrawable.setColors(new int[]{colorLeft, colorRight});
            return drawableToBitmap(drawable);
        } else {
            return drawableToBitmap(drawable);
        }
    }

    /**
     * The crop rectangle must lie inside original, or Bitmap.createBitmap throws
     * IllegalArgumentException.
     */
    @NonNull
    public static Bitmap cropBitmap(Bitmap original, int x, int y, int width, int height) {
        return Bitmap.createBitmap(original, x, y, width, height);
    }
}
