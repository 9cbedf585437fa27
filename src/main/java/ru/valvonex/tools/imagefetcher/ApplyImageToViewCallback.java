/*
 * Delivers a loaded bitmap, and optionally a placeholder bitmap before it, into an ImageView, and
 * guards against the view having been reused for a newer request. Each instance gets a unique
 * integer tag from a static counter and puts it on the view in setUrl; setUrl must run before any
 * result arrives, or no result is applied. isCancelled treats the request as stale once the view's
 * tag differs or the view already shows this URL, and then drops its view reference. Results that
 * arrive off the main thread are posted to the main looper. recycleAndApply swaps drawables and
 * tells ImageCache which bitmap the view starts using and which it stops using.
 */
package ru.valvonex.tools.imagefetcher;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

import ru.valvonex.tools.R;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.BitmapUtils;
import ru.valvonex.utils.Tracer;
import ru.valvonex.utils.ViewUtils;

/**
 * Applies bitmap to view if view has no another request
 */
public class ApplyImageToViewCallback extends ImageProcessorCallback {

    /**
     * Pixel margin used by isBitmapReady: a bitmap up to 200 px larger than the target in a
     * dimension still counts as ready.
     */
    private static final int SIZE_THRESHOLD = 200;
    private static final AtomicInteger TAGS_COUNTER = new AtomicInteger();
    private static final long FADE_IN_DURATION = 250L;
    private static final Handler MAIN_THREAD_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Bitmaps applied within 30 ms of construction skip the fade-in.
     */
    private static final int ANIMATION_START_THRESHOLD_MILLIS = 30;

    /**
     * A boxed Integer from TAGS_COUNTER, compared with equals against the view's plain tag.
     */
    private final Object mTag;
    private final long mRequestTimeMillis;
    private ImageView mImageView;
    private boolean mAnimationEnabled = true;
    private boolean mCanUseMemCache = true;
    private boolean mIsHolderApplied = false;
    private int mWidth;
    private int mHeight;
    private String mCacheKey;
    private int mDefaultDrawableResId;

    public ApplyImageToViewCallback(final ImageView imageView) {
        mImageView = imageView;
        mTag = TAGS_COUNTER.incrementAndGet();
        mRequestTimeMillis = System.currentTimeMillis();
    }

    /**
     * Clears the view and releases its old bitmap to ImageCache. The plain tag becomes "stopped",
     * so any pending request for this view cancels itself.
     */
    public static void clearBitmapAndRecycle(final ImageView imageView) {
        recycleAndApply(imageView, null, true, null);
    }

    @Override
    public void setUrl(final String url) {
        super.setUrl(url);
        // Claims the view for this request; a newer request that overwrites the tag makes this one
        // cancel.
        mImageView.setTag(mTag);
    }

    @Override
    public void onLoadFailed() {
        Tracer.logCallStack("failed to load url " + getUrl());
    }

    public void setCanUseMemCache(boolean canUseMemCache) {
        mCanUseMemCache = canUseMemCache;
    }

    public void setDefaultDrawableResId(int resId) {
        mDefaultDrawableResId = resId;
    }

    public void setSizes(final int width, final int height) {
        initSizes(width, height);
    }

    /**
     * Non-positive sizes are ignored and the earlier sizes and key are kept; for example, 300 by
     * 200 gives the key "300x200".
     */
    private void initSizes(final int width, final int height) {
        if (width > 0 && height > 0) {
            mWidth = width;
            mHeight = height;
            mCacheKey = mWidth + "x" + mHeight;
        }
    }

    @Override
    public boolean isCancelled() {
        final ImageView imageView = mImageView;
        // Cancelled when the view is gone, now carries another request's tag, or already shows
        // this URL under the applied-URL tag.
        final boolean cancelled = (imageView == null || !mTag.equals(imageView.getTag())) || isAlreadyApplied(imageView);
        if (cancelled) {
            mImageView = null;
        }
        return cancelled;
    }

    @Override
    public boolean canPutMemCache() {
        return mCanUseMemCache;
    }

    @Override
    public String provideCacheKey() {
        // Without explicit sizes, the key comes from the view's current width and height, so a
        // view that has not been laid out yet has zero size and leaves the key null.
        if (mCacheKey == null) {
            ImageView imageView = mImageView;
            if (imageView != null) {
                try {
                    imageView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    initSizes(imageView.getWidth(), imageView.getHeight());
                } catch (Exception ignored) {
                }
            }
        }
        return mCacheKey;
    }

    @Override
    protected boolean isBitmapReady(@NonNull final Bitmap bitmap) {
        // Ready when any one of the four tests passes. For example, a 400x300 target with a
        // 700x450 bitmap fails on width (400 < 500) but passes on height (300 >= 250).
        return mWidth <= 0 || mWidth >= bitmap.getWidth() - SIZE_THRESHOLD || mHeight <= 0 || mHeight >= bitmap.getHeight() - SIZE_THRESHOLD;
    }

    @Override
    @NonNull
    protected Bitmap processImage(@NonNull final Bitmap bitmap) {
        if (bitmap == null ) {
            return null;
        } else {
            // Scales to the target width and keeps the aspect ratio; for example, width 400 and an
            // 800x600 bitmap gives 400x300.
            return ImageUtils.scaleDown(bitmap, mWidth, (int) (mWidth * ((float) bitmap.getHeight() / bitmap.getWidth())));
        }
    }

    @Override
    public void onApplyHolderBitmap(final Bitmap holderBmp) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyHolderBitmapSync(holderBmp);
        } else {
            MAIN_THREAD_HANDLER.post(() -> applyHolderBitmapSync(holderBmp));
        }
    }

    /**
     * Returns true, if the current url is already applied to the view
     */
    private boolean isAlreadyApplied(final ImageView imageView) {
        final String strUrl = getUrl();
        return strUrl != null && strUrl.equals(imageView.getTag(getAppliedUrlTagId()));
    }

    private void applyHolderBitmapSync(final Bitmap bitmap) {
        if (!isCancelled()) {
            final ImageView imageView = mImageView;
            if (imageView != null) {
                recycleAndApply(imageView, bitmap, false, getUrl());
                // True only after a null placeholder has been applied, which then blocks the
                // fade-in in applyBitmap.
                mIsHolderApplied = bitmap == null;
                if (bitmap != null) {
                    onImageApplied(true, true);
                }
            }
        }
        // The placeholder's usage held by this callback is released whether or not it was applied;
        // when it was applied, recycleAndApply has already registered the view's own usage.
        if (bitmap != null) {
            assertIsUsed(bitmap);
            ImageCache.getInstance().notifyUnused(bitmap, "in_apply_image_view_operation");
        }
    }

    @Override
    public void onTaskFinished(final Bitmap bitmap, final String usedUrl, final boolean isHit) {
        assertIsUsed(bitmap);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyBitmap(bitmap, isHit);
        } else {
            // Pairs a usage assertion taken before the post with one run inside the posted task,
            // around the change of thread.
            final UsagesAfterThreadChangedAsserter.CheckPreconditions usedAsserter = UsagesAfterThreadChangedAsserter.assertUsedBeforeThreadChanged(bitmap);
            MAIN_THREAD_HANDLER.post(() -> {
                usedAsserter.assertUsedAfterThreadChanged();
                applyBitmap(bitmap, isHit);
            });
        }
    }

    private void applyBitmap(final Bitmap bitmap, final boolean isHit) {
        assertIsUsed(bitmap);
        final ImageView imageView = mImageView;
        if (!isCancelled() && imageView != null) {
            if (bitmap != null) {
                // Read before applying, because the fade-in only runs when the view had no
                // drawable.
                final boolean hasNoDrawable = imageView.getDrawable() == null;
                final boolean wasApplied = recycleAndApply(imageView, bitmap, true, getUrl());
                if (wasApplied) {
                    final long timePastFromRequest = System.currentTimeMillis() - mRequestTimeMillis;
                    // Fades in only a freshly loaded bitmap going into an empty view: animation
                    // enabled, not a cache hit, no null placeholder applied, and more than 30 ms
                    // since construction. For example, a result arriving 20 ms after the request
                    // appears at once.
                    if (hasNoDrawable && mAnimationEnabled && !isHit && !mIsHolderApplied && timePastFromRequest > ANIMATION_START_THRESHOLD_MILLIS) {
                        ViewUtils.fadeIn(imageView, FADE_IN_DURATION);
                    }
                }
            } else {
                // A null result shows the default resource if one was set; otherwise the view
                // keeps whatever it had.
                if (mDefaultDrawableResId != 0) {
                    imageView.setImageResource(mDefaultDrawableResId);
                }
            }
            // Called for null results too, as long as the request was not cancelled.
            onImageApplied(isHit, false);
        }

        // Releases this callback's own usage of the bitmap even when the request was cancelled.
        if (bitmap != null) {
            ImageCache.getInstance().notifyUnused(bitmap, "in_apply_image_view_operation");
        }

        // Each callback applies at most one final result, because any later call finds no view and
        // counts as cancelled.
        mImageView = null;
    }

    protected void onImageApplied(boolean isHit, boolean isHolder) {}

    public void setAnimationEnabled(boolean animationEnabled) {
        mAnimationEnabled = animationEnabled;
    }

    private static int getAppliedUrlTagId() {
        return R.integer.applied_image_url_id;
    }

    /**
     * @return true, if the obtained bitmap was set to the view
     */
    private static boolean recycleAndApply(final ImageView imageView, Bitmap obtainedBmp, final boolean withTags, final String processedUrl) {
        if (withTags) {
            // Overwrites the request tag, which cancels every pending request for this view, and
            // records the URL now shown so that a repeat request counts as already applied.
            imageView.setTag("stopped");
            imageView.setTag(getAppliedUrlTagId(), obtainedBmp == null ? "cleared" : processedUrl);
        }

        final Drawable oldDrawable = imageView.getDrawable();
        final Bitmap oldBmp = oldDrawable instanceof BitmapDrawable ? ((BitmapDrawable) oldDrawable).getBitmap() : null;

        boolean readyBitmapSet = false;
        // Skips the work when the same non-null bitmap is already shown; a null bitmap always goes
        // through so the view can be cleared.
        if (obtainedBmp != oldBmp || obtainedBmp == null) {
            final boolean isRecycled = obtainedBmp != null && obtainedBmp.isRecycled();
            if (isRecycled) {
                Assert.assertFalse(BitmapUtils.bmpTag(obtainedBmp), isRecycled);
            }

            UsagesAfterThreadChangedAsserter.assertUsedBeforeThreadChanged(obtainedBmp);

            final boolean bothNull = obtainedBmp == null && oldBmp == null;

            //now old bitmap can be recycled by ImageCache, if has no usages
            final ImageCache cache = ImageCache.getInstance();
            // When both bitmaps are null there is nothing to show. A recycled bitmap is never set,
            // but the old bitmap is still released below.
            if (!isRecycled && !bothNull) {
                cache.notifyUsed(obtainedBmp, getImageViewTag(imageView));

                imageView.setImageDrawable(obtainedBmp != null ? new BitmapDrawable(imageView.getResources(), obtainedBmp) : null); //really apply obtainedBmp to screen

                readyBitmapSet = true;
            }

            if (oldBmp != null && !oldBmp.isRecycled()) {
                cache.notifyUnused(oldBmp, getImageViewTag(imageView));
            }
        }

        return readyBitmapSet;
    }

    private static String getImageViewTag(final ImageView imageView) {
        // Combines the identity hash with the view id, so the cache can tell usages by different
        // views apart even when their ids are equal.
        return "in_image_view_" + System.identityHashCode(imageView) + "-id-" + imageView.getId();
    }

    private static void assertIsUsed(final Bitmap bitmap) {
        ImageCache.ImageCacheChecker.of(bitmap).assertUsed();
    }

}
