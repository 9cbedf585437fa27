/*
 * Binds a video player to an Android SurfaceView and keeps the view sized to the video's aspect
 * ratio inside its parent, letterboxing it with symmetric margins. A SurfaceHolder callback and a
 * layout listener are registered on whichever view is current; surface events are re-checked
 * through enque against mSurfaceView so events from a replaced view are dropped. Surface readiness
 * is tracked in mIsSurfaceReady: a start request made before the surface exists is parked in
 * mStartAfterSurfaceReady and run by fireSurfaceReady. Subclasses supply the actual player
 * operations through the abstract *InnerInner methods, updateSurface and setPlayerAwaitSurface.
 */
package ru.valvonex.player.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import ru.valvonex.logging.L;
import ru.valvonex.player.adapter.adaptermodel.PlayerContentData;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.ViewUtils;

public abstract class BaseSurfacedMediaAdapter extends BaseMediaAdapter {

    /**
     * Largest allowed difference between the video ratio (height/width) and the surface's current
     * ratio for isNeedAdjust to treat the layout as already correct.
     */
    private static final double RATIO_THRESHOLD = 0.005;
    /**
     * Pixel tolerance used by isNeedAdjust when comparing layout sizes and margins.
     */
    private static final int PIXEL_THRESHOLD = 3;

    final private static long AWAIT_SURFACE_DEADLINE_DELAY_MILLIS = 5000;

    /**
     * Set just before adjustSurfaceRatio applies new layout params, so the layout change those
     * params cause is ignored once instead of re-entering setSurfaceSize.
     */
    private boolean mSkipSurfaceLayoutChange;

    private boolean mNeedToInvalidateSurface;

    protected volatile SurfaceView mSurfaceView;
    private volatile boolean mIsSurfaceReady;

    private volatile boolean mIsPaused;
    private volatile boolean mStartAfterSurfaceReady;
    /**
     * Start position kept for processPlay when the start is deferred until the surface is ready;
     * may be negative.
     */
    private volatile int mStartAfterSurfaceReadyMsec;

    protected BaseSurfacedMediaAdapter(Context context) {
        super(context);
    }

    @Override
    public void init(PlayerContentData videoContentData, int protoType) {
        L.l5(videoContentData);
        mNeedToInvalidateSurface = true;
        mIsPaused = false;
        super.init(videoContentData, protoType);
    }

    @Override
    protected void uninitInner() {
        L.l5();
        // Clears a pause recorded before start so a later start plays instead of resuming.
        mIsPaused = false;
        super.uninitInner();
    }

    @Override
    protected boolean initInner(Context context) {
        L.l5();
        if (mNeedToInvalidateSurface) {
            mNeedToInvalidateSurface = false;
        }
        ViewUtils.showView(mSurfaceView);
        return true;
    }

    @Override
    protected boolean initPlayer(Context context) {
        L.l5();
        L.dTag("Back", "Opening video", " ", this);

        return true;
    }

    private void beforeSurfaceChanged(SurfaceView oldSurface, SurfaceView newSurface) {
        L.l5(oldSurface, newSurface);
        if (oldSurface != null) {
            clearSurface(oldSurface);
            updateSurface(null);
            oldSurface.getHolder().removeCallback(mSurfaceCallback);
            oldSurface.removeOnLayoutChangeListener(mLayoutListener);
        }
    }

    @Override
    public void setSurfaceView(final SurfaceView surfaceView) {
        L.l5(mSurfaceView, surfaceView);
        // The view is shown right away, while detaching the old view and attaching the new one run
        // later through enque.
        ViewUtils.showView(surfaceView);
        enque(() -> {
            if (mSurfaceView == surfaceView) return;
            SurfaceView oldSurface = mSurfaceView;
            if (surfaceView == oldSurface) return;
            // The old view is detached before the field changes, and the new one is attached
            // after, so callbacks from the old view stop matching mSurfaceView.
            beforeSurfaceChanged(oldSurface, surfaceView);
            mSurfaceView = surfaceView;
            afterSurfaceChanged(oldSurface, surfaceView);
        });
    }

    private void afterSurfaceChanged(SurfaceView oldSurface, SurfaceView newSurface) {
        L.l5(oldSurface, newSurface);
        // If the new surface is already valid, surfaceCreated will not be delivered again, so the
        // player is attached and readiness fired here; a null view puts the player into waiting
        // for a surface.
        if (newSurface != null) {
            newSurface.getHolder().addCallback(mSurfaceCallback);
            newSurface.addOnLayoutChangeListener(mLayoutListener);
            clearSurface(newSurface);
            if (newSurface.getHolder().getSurface().isValid()) {
                updateSurface(newSurface);
                fireSurfaceReady();
            }
        } else {
            fireAwaitSurface();
        }
    }

    @Override
    protected void destroyInner() {
        super.destroyInner();
        L.l5(mSurfaceView);
        // The field is cleared before detaching so callbacks already queued through enque see a
        // mismatch and do nothing.
        SurfaceView sv = mSurfaceView;
        mSurfaceView = null;
        if (sv != null) {
            updateSurface(null);
            sv.getHolder().removeCallback(mSurfaceCallback);
            sv.removeOnLayoutChangeListener(mLayoutListener);
        }
    }

    @Override
    protected void afterInitPlayer(Context context) {
        super.afterInitPlayer(context);
        L.l5(mIsSurfaceReady);
        // Handles a surface that became ready before the player existed: updateSurface at that
        // point had nothing to attach to, so it is attached now.
        if (mIsSurfaceReady) {
            SurfaceView sv = mSurfaceView;
            if (sv != null && sv.getHolder().getSurface().isValid()) {
                updateSurface(sv);
            }
        }
    }

    @Override
    protected void afterPrepare() {
        L.l5();
        // Fits the view to the video dimensions before continuing the prepare.
        setSurfaceSize(mVideoWidth, mVideoHeight);
        afterPrepareInner(true);
    }

    @Override
    protected final void startInner(int startPosition) {
        L.l5(startPosition, mSurfaceView, mIsSurfaceReady);
        // The seek is skipped when start and current position fall in the same whole second: start
        // 5400 with current 5900 gives 5 and 5, no seek; start 6100 gives 6, so it seeks.
        if (startPosition >= 0) {
            int currentPosition = getCurrentPositionInner();
            if (startPosition / 1000 != currentPosition / 1000) {
                seekToInnerInner(startPosition);
            }
        }
        mStartAfterSurfaceReadyMsec = startPosition;
        // Without a ready surface the start is deferred; fireSurfaceReady runs it later with the
        // stored position.
        if (mSurfaceView != null && mIsSurfaceReady) {
            startAfterSurfaceReady();
        } else {
            mStartAfterSurfaceReady = true;
        }
    }

    @Override
    protected void done(boolean error) {
        L.l5(error);
        // Drops any deferred start; the surface is cleared only on a normal finish, not on error.
        mStartAfterSurfaceReady = false;
        if (!error) {
            clearSurface(mSurfaceView);
        }
        super.done(error);
    }

    private void startAfterSurfaceReady() {
        L.l5(mIsPaused);
        // The flag is cleared first so further fireSurfaceReady calls do not start again.
        mStartAfterSurfaceReady = false;
        startInnerInner();
        // A pause requested before the deferred start ran turns it into a resume rather than a
        // play from the stored position.
        if (mIsPaused) {
            mIsPaused = false;
            processResume();
        } else {
            processPlay(mStartAfterSurfaceReadyMsec);
        }
    }

    @Override
    protected final void pauseInner() {
        L.l5();
        // Recorded so a start still waiting for the surface resumes instead of playing.
        mIsPaused = true;
        pauseInnerInner();
    }

    @Override
    protected boolean seekToInner(int msec) {
        L.l5(msec);
        // The clamp keeps a negative value from reaching seekToInnerInner if the assertion does
        // not stop execution.
        Assert.assertTrue("seek to negative " + msec, msec >= 0);
        seekToInnerInner(msec < 0 ? 0 : msec);
        return true;
    }

    protected abstract void pauseInnerInner();

    protected abstract void startInnerInner();

    protected abstract void startBufferingInnerInner();

    protected abstract void updateSurface(SurfaceView sView);

    protected abstract void seekToInnerInner(int msec);

    @Override
    protected void startBufferingInner() {
        startBufferingInnerInner();
    }

    private final View.OnLayoutChangeListener mLayoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                                   int oldTop, int oldRight, int oldBottom) {
            L.l6(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
            // The first layout change after adjustSurfaceRatio comes from its own setLayoutParams
            // and is skipped; any other change refits the view.
            if (mSkipSurfaceLayoutChange) {
                mSkipSurfaceLayoutChange = false;
            } else {
                setSurfaceSize(mVideoWidth, mVideoHeight);
            }
        }
    };

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            L.l5(holder, mSurfaceView);
            // The current view is captured at callback time; the queued work compares it with
            // mSurfaceView again, since the view may be replaced in between.
            final SurfaceView surfaceView = mSurfaceView;
            if (surfaceView == null) return;
            enque(() -> {
                if (surfaceView != mSurfaceView) return;
                updateVideoSize(mVideoWidth, mVideoHeight);
                updateSurface(surfaceView);
                fireSurfaceReady();
                // Readiness is fired even when the surface is not valid; that case is only logged.
                if (!surfaceView.getHolder().getSurface().isValid()) {
                    logSurfaceProblem("MSG_SURFACE_CREATED");
                }
            });
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            L.l5(holder, format, width, height, mSurfaceView);
            final SurfaceView surfaceView = mSurfaceView;
            if (surfaceView == null) return;
            enque(() -> {
                // Unlike the other callbacks, the size is refreshed before the stale-view check.
                updateVideoSize(mVideoWidth, mVideoHeight);
                if (surfaceView != mSurfaceView) return;
                updateSurface(surfaceView);
                fireSurfaceReady();
                if (!surfaceView.getHolder().getSurface().isValid()) {
					logSurfaceProblem("MSG_SURFACE_CHANGED");
                }
            });
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            L.l5(holder, mSurfaceView);
            final SurfaceView surfaceView = mSurfaceView;
            if (surfaceView == null) return;
            enque(() -> {
                // Only the destruction of the current view puts the player back into waiting for a
                // surface.
                if (mSurfaceView == surfaceView) {
                    fireAwaitSurface();
                }
            });
        }
    };

    private void setSurfaceSize(int width, int height) {
        L.l5(width, height);
        final SurfaceView surfaceView = mSurfaceView;
        // Needs a view and positive video dimensions. The ratio is height over width, e.g.
        // 1920x1080 video gives 0.5625.
        if (surfaceView != null && width > 0 && height > 0) {
            final double ratio = height / (double) width;
            final View parent = (View) surfaceView.getParent();
            if (parent != null) {
                final int parentWidth = parent.getWidth();
                final int parentHeight = parent.getHeight();
                // Parent size is read now, but the change is posted to the parent's queue; if the
                // parent had no size yet it is measured first.
                if (isNeedAdjust(ratio, parentWidth, parentHeight, surfaceView)) {
                    parent.post(new Runnable() {
                        @Override
                        public void run() {
                            L.l5(width, height);
                            if (parentWidth > 0 && parentHeight > 0) {
                                adjustSurfaceRatio(parentWidth, parentHeight, ratio, mSurfaceView);
                            } else {
                                ViewUtils.measureView(parent, new ViewUtils.ViewMeasuredListener() {
                                    @Override
                                    public void onViewMeasured(View view, int width, int height) {
                                        L.l5(width, height);
                                        adjustSurfaceRatio(width, height, ratio, mSurfaceView);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    private void adjustSurfaceRatio(int parentWidth, int parentHeight, double ratio, SurfaceView sView) {
        // Conditions are rechecked because the layout may have changed between posting and
        // running; mSurfaceView is read at run time, not when posted.
        if (parentWidth > 0 && parentHeight > 0 && sView != null && isNeedAdjust(ratio, parentWidth, parentHeight, sView)) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) sView.getLayoutParams();
            if (lp != null) {
                double parentRatio = parentHeight / (double) parentWidth;
                // Video taller than the parent: full parent height, width reduced, side margins.
                // Parent 1000x500 (ratio 0.5) with 0.5625 gives w = 888, margin 112, 56 per side.
                if (ratio - parentRatio > 0) {
                    // parent height / parent width < ratio
                    final int w = (int) (parentHeight / ratio);
                    final int widthMargin = parentWidth - w;
                    lp.width = w;
                    lp.height = parentHeight;
                    lp.setMargins(widthMargin / 2, 0, widthMargin / 2, 0);
                    mSkipSurfaceLayoutChange = true;
                    sView.setLayoutParams(lp);
                    L.l6(parentWidth, parentHeight, ratio, parentRatio);
                } else {
                    // parent height / parent width >= ratio
                    final int h = (int) (parentWidth * ratio);
                    final int heightMargin = parentHeight - h;
                    lp.width = parentWidth;
                    lp.height = h;
                    lp.setMargins(0, heightMargin / 2, 0, heightMargin / 2);
                    mSkipSurfaceLayoutChange = true;
                    sView.setLayoutParams(lp);
                    L.l6(parentWidth, parentHeight, ratio, parentRatio);
                }
            }
        }
    }

    /**
     * Stores the video size and refits the view to it.
     */
    protected void updateVideoSize(int width, int height) {
        L.l5(width, height);
        mVideoWidth = width;
        mVideoHeight = height;
        setSurfaceSize(mVideoWidth, mVideoHeight);
    }

    /**
     * Dumps surface and player state to both the Android log, under the given tag, and the app
     * logger.
     */
    protected void logSurfaceProblem(String tag) {
        L.l5(tag);
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("isNull=%s ", mSurfaceView == null));
        if (mSurfaceView != null) {
            sb.append(String.format("isValid=%s ", mSurfaceView.getHolder().getSurface().isValid()));
        }
        sb.append(String.format("isStarting=%s ", mIsStarting));
        sb.append(String.format("isPrepared=%s ", mIsPrepared));
        sb.append(String.format("isPlaying=%s ", isPlaying()));
        String message = sb.toString();
        Log.d(tag, message);
        L.l1(message);
    }

    protected abstract void setPlayerAwaitSurface();

    final void fireAwaitSurface() {
        L.l5();
        // Readiness is cleared before the player is told to wait, so a start arriving meanwhile is
        // deferred.
        mIsSurfaceReady = false;
        setPlayerAwaitSurface();
        Handler handler = new Handler(Looper.getMainLooper());
        // After 5000 ms, if a view is set and still not ready, a non-fatal error is reported and
        // readiness is forced so a deferred start does not wait forever.
        handler.postDelayed(() ->
                enque(() -> {
                    if (null != mSurfaceView && !mIsSurfaceReady) {
                        Assert.nonFatal(new Error("too long waiting for surface in player"));
                        fireSurfaceReady();
                    }
                }), AWAIT_SURFACE_DEADLINE_DELAY_MILLIS);
    }

    final void fireSurfaceReady() {
        L.l5();
        mIsSurfaceReady = true;
        if (mStartAfterSurfaceReady) {
            startAfterSurfaceReady();
        }
    }

    /**
     * Hides the view and shows it again in two separate posts so the hidden state is applied
     * first; a view already GONE is left alone.
     */
    private static void clearSurface(SurfaceView surface) {
        L.l5(surface);
        if (surface != null) {
            surface.post(() -> {
                if (surface.getVisibility() != View.GONE) {
                    surface.setVisibility(View.GONE);
                    surface.post(() -> {
                        try {
                            surface.setVisibility(View.VISIBLE);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns true (adjust) for non-positive parent size, null view, non-positive ratio or missing
     * layout params. Expects MarginLayoutParams. False only if params already match: size equal to
     * parent minus margins within 3 px, margins symmetric and on one axis only, at least one side
     * matching the parent, and ratio within 0.005.
     */
    private static boolean isNeedAdjust(double ratio, int parentWidth, int parentHeight, SurfaceView sView) {
        boolean isNeedAdjust = true;
        if (parentWidth > 0 && parentHeight > 0 && sView != null && ratio > 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) sView.getLayoutParams();
            if (lp != null) {
                final int parentHeightOld = parentHeight - lp.topMargin - lp.bottomMargin;
                final int parentWidthOld = parentWidth - lp.leftMargin - lp.rightMargin;
                final int heightOld = lp.height;
                final int widthOld = lp.width;
                final boolean isWidthEqual = Math.abs(widthOld - parentWidthOld) < PIXEL_THRESHOLD;
                final boolean isHeightEqual = Math.abs(heightOld - parentHeightOld) < PIXEL_THRESHOLD;
                final boolean isParentWidthNotEqualLp = Math.abs(parentWidth - widthOld) > PIXEL_THRESHOLD;
                final boolean isParentHeightNotEqualLp = Math.abs(parentHeight - heightOld) > PIXEL_THRESHOLD;
                // After the 1000x800 example, params 1000x562 with 119/119 margins give 562/1000 =
                // 0.562, within 0.005 of 0.5625, so no adjust. Params of MATCH_PARENT (-1) never
                // match, so they are always adjusted.
                final double ratioWithOldParent = parentHeightOld / (double) parentWidthOld;
                final boolean isVertical = lp.topMargin > 0 || lp.bottomMargin > 0;
                final boolean isVerticalSymmetric = !isVertical || (Math.abs(lp.topMargin - lp.bottomMargin) <= PIXEL_THRESHOLD);
                final boolean isHorizontal = lp.leftMargin > 0 || lp.rightMargin > 0;
                final boolean isHorizontalSymmetric = !isHorizontal || (Math.abs(lp.leftMargin - lp.rightMargin) <= PIXEL_THRESHOLD);
                if (parentHeightOld > 0
                        && parentWidthOld > 0
                        && (!isParentWidthNotEqualLp || !isParentHeightNotEqualLp)
                        && isHeightEqual
                        && isWidthEqual
                        && isHorizontalSymmetric
                        && isVerticalSymmetric
                        && !(isVertical && isHorizontal)
                        && Math.abs(ratio - ratioWithOldParent) <= RATIO_THRESHOLD) {
                    isNeedAdjust = false;
                }
            }
        }
        return isNeedAdjust;
    }

}
