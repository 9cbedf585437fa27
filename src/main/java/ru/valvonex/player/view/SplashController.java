/*
 * Shows a splash view with a fade-in and hides it with a fade-out, keeping it on screen between a
 * minimum and a maximum time. All timing runs through a Handler on the main looper. Showing posts
 * the fade-in and schedules a hide after the maximum time. Each hide request replaces the pending
 * one and is pushed back until the minimum time has passed since the fade-in began. Tasks added
 * while the splash is visible or animating run once, after the fade-out ends; tasks added
 * otherwise run at once.
 */
package ru.valvonex.player.view;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.Collection;
import java.util.HashSet;

import ru.valvonex.tools.view.ViewAnimator;
import ru.valvonex.tools.view.ViewAnimator.AnimationType;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;

public class SplashController implements ISplashController, ViewAnimator.OnViewAnimationListener {
    /**
     * The default times are in milliseconds: at least 2000 and at most 3000 on screen.
     */
    private static final long MIN_SPLASH_SHOWING_TIME = 2000;
    private static final long MAX_SPLASH_SHOWING_TIME = 3000;
    private static final long DURATION_SHOW = 300;
    private static final long DURATION_HIDE = 300;

    protected final View mSplashView;
    protected long mMinShowingTime = MIN_SPLASH_SHOWING_TIME;
    protected long mMaxShowingTime = MAX_SPLASH_SHOWING_TIME;

    /**
     * Set when the fade-in actually starts, not when showSplash is called, and the hide check
     * measures from here. It starts at 0, so a hide before any show sees a huge elapsed time and
     * passes the minimum at once.
     */
    protected long mShowStartMillis;

    private final AlphaAnimation mHideAnimation = new AlphaAnimation(1f, 0f);
    private final AlphaAnimation mShowAnimation = new AlphaAnimation(0f, 1f);

    /**
     * A HashSet, so queuing the same Runnable twice runs it once, and the run order is undefined.
     */
    private final Collection<Runnable> mAfterHideTasks = new HashSet<>();

    /**
     * Every posted show, hide and backstop runnable runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ViewAnimator mAnimator = new ViewAnimator(this);

    private final Runnable mSplashShowDoer = new Runnable() {
        @Override
        public void run() {
            mShowStartMillis = System.currentTimeMillis();
            startAnimation(AnimationType.SHOW, DURATION_SHOW);
        }
    };

    public SplashController(View splashView) {
        this(splashView, MAX_SPLASH_SHOWING_TIME, MIN_SPLASH_SHOWING_TIME);
    }
    /**
     * The arguments come max first, then min, and they are stored as given, without the fallbacks
     * setMaxMinShowingTime applies. Both animations report their events to mAnimator, which was
     * built with this controller as its listener.
     */
    public SplashController(View splashView, long maxShowingTime, long minShowingTime) {
        Assert.assertNotNull("splashView == null : 4028818A5341806E015341806E120000", splashView);
        mSplashView = splashView;

        mHideAnimation.setAnimationListener(mAnimator);
        mShowAnimation.setAnimationListener(mAnimator);

        mMinShowingTime = minShowingTime;
        mMaxShowingTime = maxShowingTime;
    }
    /**
     * With the defaults, the fade-in is posted and a hide is scheduled 3000 ms out. An earlier
     * hideSplash() replaces that hide; if it arrives 500 ms after the fade-in began, the hide is
     * re-posted for the remaining 1500 ms.
     */
    public void showSplash() {
        mHandler.post(mSplashShowDoer);
        hideSplash(mMaxShowingTime);
    }
    /**
     * Still subject to the minimum showing time, so "immediately" only means no extra delay before
     * that check.
     */
    public void hideSplash() {
        hideSplash(0); //hide immediately
    }
    /**
     * The view is set VISIBLE only when the fade-in starts, so just after showSplash, before the
     * posted runnable runs, this can still return false.
     */
    public boolean isShowing() {
        return mSplashView.getVisibility() == View.VISIBLE;
    }

    /**
     * A negative min falls back to 2000 and a max of zero or less falls back to 3000. A min of
     * zero is kept, which means no minimum: (0, 0) gives max 3000 and min 0. A hide that is
     * already pending is not rescheduled.
     */
    public void setMaxMinShowingTime(long maxShowingTime, long minShowingTime) {
        mMinShowingTime = minShowingTime < 0 ? MIN_SPLASH_SHOWING_TIME : minShowingTime;
        mMaxShowingTime = maxShowingTime <= 0 ? MAX_SPLASH_SHOWING_TIME : maxShowingTime;
    }
    /**
     * While the splash is visible or animating, the task waits for runTasksAfterAnimation.
     * Otherwise it runs now on the caller's thread, after being removed from the queue so an
     * earlier queued copy does not run a second time later.
     */
    public void addAfterHideSplashTask(Runnable task) {
        if (isShowing() ||  mAnimator.isAnimationInProgress()) {
            mAfterHideTasks.add(task);
        } else {
            mAfterHideTasks.remove(task);
            task.run();
        }
    }

    /**
     * Cancels any pending hide so only the latest request stays. A delay of 0 still goes through
     * the Handler, so a hide never runs synchronously.
     */
    protected void hideSplash(long delay) {
        mHandler.removeCallbacks(mSplashHideDoer);
        mHandler.postDelayed(mSplashHideDoer, delay);
    }

    @Override
    public void onAnimationStart(AnimationType animationType) {
        // Visibility is switched on at the start so the fade-in can be seen.
        if(animationType == AnimationType.SHOW){
            mSplashView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(AnimationType animationType) {
        // Only the end of a fade-out makes the view GONE and drains the queued tasks; the end of a
        // fade-in does nothing here.
        if(animationType == AnimationType.HIDE){
            mSplashView.setVisibility(View.GONE);
            runTasksAfterAnimation();
        }
    }

    private void runTasksAfterAnimation() {
        // Takes a snapshot first, so a task that adds to mAfterHideTasks during the loop does not
        // change the set being iterated.
        final Runnable[] afterHideTasks = ArrayUtils.toArray(mAfterHideTasks, Runnable.class);
        //never run tasks twice
        mAfterHideTasks.clear();
        for (Runnable runnable : afterHideTasks) {
            // A null queued while the splash was showing is skipped here.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    private void startAnimation(AnimationType animationType, long duration){
        // Aborting first lets a hide cut a fade-in short, and lets a show cut a fade-out short.
        if (mAnimator.isAnimationInProgress()) {
            mAnimator.abort();
        }

        mAnimator.setAnimationType(animationType);

        final Animation animation = animationType == AnimationType.HIDE ? mHideAnimation : mShowAnimation;
        animation.setDuration(duration);

        mAnimator.setAnimation(animation);
        mSplashView.startAnimation(animation);

        if(animationType == AnimationType.HIDE){
            // A backstop in case the end event never arrives: the view becomes GONE 200 ms after
            // the fade-out should finish, 300 + 200 = 500 ms with the default duration. This
            // lambda runs no queued tasks.
            mHandler.postDelayed(() -> mSplashView.setVisibility(View.GONE), duration + 200); //for restore lost event
        }
    }

    private final Runnable mSplashHideDoer = new Runnable() {
        @Override
        public void run() {
            final long currentTime = System.currentTimeMillis();

            final long showingTime = currentTime - mShowStartMillis;
            // Once the minimum has passed, any fade-in still pending is cancelled. If the splash
            // never became visible, the queued tasks run directly, since no fade-out will end to
            // trigger them.
            if (showingTime >= mMinShowingTime) {
                mHandler.removeCallbacks(mSplashShowDoer);
                if (isShowing()) {
                    startAnimation(AnimationType.HIDE, DURATION_HIDE);
                } else {
                    runTasksAfterAnimation();
                }
            } else {
                // Too early, so the hide is re-posted for the remainder: a min of 2000 with 800
                // elapsed gives 1200 ms.
                mHandler.postDelayed(this, mMinShowingTime - showingTime);
            }
        }
    };
}
