/*
 * Loads images from files into Bitmap objects, downloads them into cache files, and scales them
 * down, reusing bitmaps from the ImageCache pool where it can. File loading first reads only the
 * image bounds, then builds decode options that carry a pooled target bitmap of the expected size.
 * If decoding into that bitmap throws or returns null, the stream is decoded again without a
 * target bitmap. Scaling draws the source into a pooled or newly created bitmap through a shared
 * filtering Paint. On OutOfMemoryError the memory cache is cleared and null is returned.
 */
package ru.valvonex.tools.imagefetcher;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.annotation.NonNull;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import ru.valvonex.utils.Assert;
import ru.valvonex.utils.BitmapUtils;
import ru.valvonex.utils.IoUtils;
import ru.valvonex.utils.NetworkUtils;
import ru.valvonex.utils.Tracer;

/**
 * Вспомогательные методы, использующиеся для загрузки изображений.
 */
public class ImageUtils {

    /** Параметры генерации {@link Bitmap} объектов */
    public static BitmapFactory.Options sBitmapOptions = new BitmapFactory.Options();

    static {
        // Every load option and every bitmap created here copies this config, so pooled and
        // decoded bitmaps share one pixel format and can be swapped for one another.
        sBitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Decoded bitmaps must be mutable so they can later serve as reuse targets and be drawn
        // into through a Canvas in scaleDown.
        sBitmapOptions.inMutable = true;
        sBitmapOptions.inSampleSize = 1;
    }

    /** Признак режима дебага */
    private static final boolean IS_DEBUG = false;

    /**
     * Paint для отрисовки при масштабировании.
     */
    @SuppressWarnings("deprecation")
    public static Paint sAllPaint = new Paint();

    static {
        // Filtering smooths the pixels when drawBitmap stretches or shrinks the source, and
        // dithering softens colour banding.
        sAllPaint.setFilterBitmap(true);
        sAllPaint.setDither(true);
    }


    /**
     * Возвращает битмап из заданного файла, загруженный и уменьшенный до заданной ширины
     * с сохранением соотношения сторон.
     *
     * <p>
     * Сначала картинка загружается с уменьшением через {@code inSampleSize}.<br/>
     * Если ширина уменьшенной картинки точно равна желаемой, она и возвращается.<br/>
     *
     * Иначе, будет приведена к желаемому размеру с помощью
     * {@link #scaleDown(android.graphics.Bitmap, int, int)}.

     *
     * @param url путь к файлу изображения
     * @param requiredWidth желаемая ширина
     * @return битмап или null, если загрузить не удалось
     */
    public static Bitmap loadBitmapScaledDown(String url, int requiredWidth) {
        Assert.assertNotNull(url);
        Assert.assertTrue(requiredWidth > 0);

        BufferedInputStream buffIn = null;
        Bitmap bmp;
        try {
            buffIn = new BufferedInputStream(new FileInputStream(url));
            BitmapFactory.Options bitmapSizes = obtainBitmapSizes(url);
            // Keeps the aspect ratio: a 1000 x 750 file with requiredWidth 400 gives 400 * 750 /
            // 1000 = 300.
            int requiredHeight = (int) ((double) requiredWidth * bitmapSizes.outHeight / bitmapSizes.outWidth);

            int inSampleSize = BitmapUtils.calculateInSampleSize(bitmapSizes, requiredWidth, requiredHeight);

            // Predicts the decoded size so the pooled target bitmap matches it; with inSampleSize
            // 2 the 1000 x 750 file becomes 500 x 375.
            bitmapSizes.outWidth = (int) Math.round(bitmapSizes.outWidth / ((double)inSampleSize));
            bitmapSizes.outHeight = (int) Math.round(bitmapSizes.outHeight / ((double)inSampleSize));
            bitmapSizes.inSampleSize = inSampleSize;

            // The bounds options now hold the sampled size and inSampleSize, which
            // obtainCachedOptions copies into fresh load options with a pooled inBitmap.
            BitmapFactory.Options optionsForHeader = bitmapSizes;
            BitmapFactory.Options optionsForLoad = obtainCachedOptions(optionsForHeader);

            Bitmap smallBmp = decodeSampledBitmapFromStream(buffIn, optionsForLoad);
            if (smallBmp == null) {
                return null;
            } else {
                // The sample step can only shrink by whole factors, so the 500-wide result from
                // the example is still drawn down to exactly 400 x 300.
                if (smallBmp.getWidth() != requiredWidth) {
                    bmp = scaleDown(smallBmp, requiredWidth, requiredHeight);
                } else {
                    bmp = smallBmp;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            bmp = null;
        } finally {
            if (buffIn != null) {
                try {
                    buffIn.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        return bmp;
    }

    /**
     * Скачивает картинку и сохраняет в файл кеша, соответствующий ссылке.
     *
     * @param url ссылка на картинку
     * @return true, если файл закачан и записан
     */
    public static boolean downloadBitmapToSd(String url) {
        // The target path comes from the cache, so a later file load for the same URL finds this
        // file.
        String fileName = ImageCache.getInstance().getFilenameForKeyUrl(url);
        return downloadBitmapToSd(url, fileName);
    }

    /**
     * Скачивает картинку по заданному адресу и сохраняет под заданными именем файла.
     *
     * @param url ссылка на картинку
     * @param filePath имя файла
     * @return true, если файл закачан и записан
     */
    public static boolean downloadBitmapToSd(String url, final String filePath) {
        Assert.assertNotNull(url);
        Assert.assertNotNull(filePath);

        // The handler's result is an Object; a null result means the connection did not deliver a
        // value and counts as failure.
        Boolean success = (Boolean) NetworkUtils.handleConnection(url, (InputStream inputStream) -> IoUtils.writeStreamToFile(inputStream, filePath));
        if (null == success) {
            success = Boolean.FALSE;
        }
        return success;
    }

    /**
     * Загружает битмап из заданного файла.
     * При нехватке памяти очищает кеш в памяти и возвращает null.
     */
    public static Bitmap loadBitmap(String filename) {
        Assert.assertNotNull(filename);
        BufferedInputStream buffIn = null;
        Bitmap bmp = null;
        try {
            buffIn = new BufferedInputStream(new FileInputStream(filename));
            BitmapFactory.Options bitmapSizes = obtainBitmapSizes(filename);
            // The file is decoded at full size, since the bounds options keep inSampleSize 1, but
            // still into a pooled bitmap when the bounds could be read.
            bmp = decodeSampledBitmapFromStream(buffIn, obtainCachedOptions(bitmapSizes));
        } catch (OutOfMemoryError oome) {
            // Clearing the memory cache frees space for later loads; this call still returns null.
            ImageCache.getInstance().clearMemCache();
            Log.e("image_cache", "OOM raised, clearing cache...");
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (buffIn != null) {
                try {
                    buffIn.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        return bmp;
    }

    /**
     * Масштабирует битмап до заданных размеров, рисуя его в битмап из пула.
     * Если размеры не положительные, возвращает исходный битмап.
     * @param bitmap битмап
     * @param dstWidth требуемая ширина
     * @param dstHeight требуемая высота
     * @return уменьшеный битмап
     */
    public static Bitmap scaleDown(@NonNull Bitmap bitmap, int dstWidth, int dstHeight) {
        Bitmap destination;
        // With a zero or negative size no drawing happens and the caller gets the very same source
        // object back.
        if (dstWidth > 0 && dstHeight > 0) {
            destination = getFromPoolOrCreate(dstWidth, dstHeight);
            // A pooled bitmap may still hold old pixels, which would show through transparent
            // parts of the source.
            destination.eraseColor(Color.TRANSPARENT);
            Canvas canvas = new Canvas(destination);
            // A null source rectangle means the whole source is stretched into the destination
            // rectangle.
            canvas.drawBitmap(bitmap, null, new RectF(0, 0, dstWidth, dstHeight), sAllPaint);
        } else {
            destination = bitmap;
        }
        return destination;
    }

    /**
     * Возвращает битмап, уменьшенный до заданной ширины с сохранением аспектного соотношения сторон.
     *
     * @param source битмап источник
     * @param requiredWidth требуемая ширина
     *
     * @return уменьшеный битмап
     */
    public static Bitmap scaleDownToWidth(Bitmap source, int requiredWidth) {
        Assert.assertNotNull(source);
        Assert.assertTrue(requiredWidth > 0);
        Assert.assertTrue(source.getWidth() > requiredWidth);
        // Height follows the source ratio: a 1200 x 800 source at width 600 gives round(600 *
        // 0.6667) = 400.
        int requiredHeight = Math.round(requiredWidth * (((float) source.getHeight()) / source.getWidth()));
        return scaleDown(source, requiredWidth, requiredHeight);
    }

    private static Bitmap getFromPoolOrCreate(int dstWidth, int dstHeight) {
        Assert.assertTrue(dstWidth > 0);
        Assert.assertTrue(dstHeight > 0);
        ImageCache imageCache = ImageCache.getInstance();
        // The pool is asked first; only when it has no bitmap of this size is a new one allocated.
        Bitmap destination = imageCache.pollFromPool(dstWidth, dstHeight);
        if (destination == null) {
            destination = createNewBitmap(dstWidth, dstHeight);
        }
        return destination;
    }

    private static Bitmap createNewBitmap(int width, int height) {
        Assert.assertTrue(width > 0);
        Assert.assertTrue(height > 0);
        Bitmap bitmap;
        bitmap = Bitmap.createBitmap(width, height, sBitmapOptions.inPreferredConfig);
        return bitmap;
    }

    private static Bitmap decodeSampledBitmapFromStream(InputStream inputStream, BitmapFactory.Options options) throws IOException {
        Assert.assertNotNull(inputStream);
        Assert.assertNotNull(options);
        Bitmap bitmap = null;
        try {
            try {
                // The expected size is saved before decoding so it can be compared with the result
                // and reported in the failure log.
                int outWidth = options.outWidth;
                int outHeight = options.outHeight;
                String bmpTag = BitmapUtils.bmpTag(options.inBitmap);
                boolean failed = false;
                try {
                    // Decodes into options.inBitmap when one is set; a mismatch with the target
                    // bitmap may throw, which is caught just below.
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } catch (Throwable reuse) {
                    Tracer.logCallStack("failed to reuse " + bmpTag
                            + " for params: " + outWidth + " x " + outHeight
                            + " inSampleSize =" + options.inSampleSize);
                    reuse.printStackTrace();
                    failed = true;
                }
                // Both a thrown reuse failure and a plain null result lead to a second decode
                // without the pooled bitmap.
                if (bitmap == null) {
                    bitmap = decodeBitmapWithoutReuse(inputStream, options);
                }
                if (failed) {
                    if (bitmap != null) {
                        Tracer.logCallStack("loaded after fail " + BitmapUtils.bmpTag(bitmap)
                                + " candidate for reuse: " + bmpTag);
                    } else {
                        Tracer.logCallStack("failed to load after fail to reuse");
                    }
                }
                // Skipped when bounds were unknown, because the expected size is then not
                // positive.
                if (bitmap != null && outWidth > 0 && outHeight > 0) {
                    int bitmapWidth = bitmap.getWidth();
                    if (bitmapWidth != outWidth) {
                        Tracer.logCallStack(BitmapUtils.bmpTag(bitmap) + " w=" + bitmapWidth + " ow=" + outWidth);
                    }
                    // A one-pixel difference is allowed because the expected size was rounded:
                    // 1001 / 2 gives 501 at the caller, while the decoder may produce 500.
                    Assert.assertTrue(BitmapUtils.bmpTag(bitmap), Math.abs(bitmapWidth - outWidth) < 2);

                    int bitmapHeight = bitmap.getHeight();
                    if (bitmapHeight != outHeight) {
                        Tracer.logCallStack(BitmapUtils.bmpTag(bitmap) + " h=" + bitmapHeight + " oh=" + outHeight);
                    }
                    Assert.assertTrue(BitmapUtils.bmpTag(bitmap), Math.abs(bitmapHeight - outHeight) < 2);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                // Any error during the checks or the first attempts leads to one more decode
                // without reuse.
                bitmap = decodeBitmapWithoutReuse(inputStream, options);
            }
        } catch (OutOfMemoryError oome) {
            ImageCache.getInstance().clearMemCache();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here whatever the outcome, so callers must not read from it
            // after this call.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {

                }
            }
        }
        return bitmap;
    }

    private static BitmapFactory.Options obtainBitmapSizes(final String filename) {
        Assert.assertNotNull(filename);
        BitmapFactory.Options options = new BitmapFactory.Options();
        boolean success = false;
        InputStream stream = null;
        try {
            // Only the header is read, so no pixel memory is allocated and only outWidth and
            // outHeight are filled in.
            options.inJustDecodeBounds = true;
            options.inSampleSize = 1;
            stream = new BufferedInputStream(new FileInputStream(filename));
            BitmapFactory.decodeStream(stream, null, options);
            success = true;
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        if (!success) {
            // Marking both sizes as -1 makes the positive-size checks in the option builders skip
            // reuse and size copying.
            options.outWidth = options.outHeight = -1;
        }
        return options;
    }

    private static Bitmap decodeBitmapWithoutReuse(InputStream inputStream,
                                                   BitmapFactory.Options options) {
        Assert.assertNotNull(inputStream);
        Assert.assertNotNull(options);
        Bitmap bitmap;
        // The pooled bitmap is reported back to the cache and removed from the options, so the
        // next decode allocates its own bitmap.
        if (options.inBitmap != null) {
            ImageCache.getInstance().notifyFailedToReuse(options.inBitmap);
            options.inBitmap = null;
        }
        // The earlier decode attempt has already read from the stream, so it is rewound where
        // possible before reading again.
        IoUtils.tryResetStream(inputStream);
        // Fresh options keep the sample size and expected size but carry no inBitmap.
        BitmapFactory.Options optionsForLoad = createOptionsAndCopyParams(options);
        bitmap = BitmapFactory.decodeStream(inputStream, null, optionsForLoad);
        return bitmap;
    }

    @NonNull
    private static BitmapFactory.Options obtainCachedOptions(BitmapFactory.Options bitmapSizesOptions) {
        BitmapFactory.Options optionsForLoad = createOptionsAndCopyParams(bitmapSizesOptions);
        if (bitmapSizesOptions != null) {
            if (bitmapSizesOptions.outHeight > 0 && bitmapSizesOptions.outWidth > 0) {
                // The target bitmap is taken at the expected decoded size, so it fits a decode
                // with the copied inSampleSize.
                optionsForLoad.inBitmap = getFromPoolOrCreate(bitmapSizesOptions.outWidth, bitmapSizesOptions.outHeight);
            }
        }
        return optionsForLoad;
    }

    /**
     * Builds clean load options from the shared defaults, never reusing the caller's object, which
     * may still have inJustDecodeBounds set.
     */
    private static BitmapFactory.Options createOptionsAndCopyParams(BitmapFactory.Options bitmapSizesOptions) {
        BitmapFactory.Options optionsForLoad = new BitmapFactory.Options();
        optionsForLoad.inPreferredConfig = sBitmapOptions.inPreferredConfig;
        optionsForLoad.inMutable = sBitmapOptions.inMutable;
        if (bitmapSizesOptions == null) {
            // Without size information the image is decoded at full size.
            optionsForLoad.inSampleSize = 1;
        } else {
            optionsForLoad.inSampleSize = bitmapSizesOptions.inSampleSize;
        }
        if (bitmapSizesOptions != null) {
            // Sizes are copied only when known, so a failed bounds read leaves them unset and the
            // later size checks are skipped.
            if (bitmapSizesOptions.outHeight > 0 && bitmapSizesOptions.outWidth > 0) {
                optionsForLoad.outWidth = bitmapSizesOptions.outWidth;
                optionsForLoad.outHeight = bitmapSizesOptions.outHeight;
            }
        }
        return optionsForLoad;
    }

}
