/*
 * An Animation listener that relays start and end to an OnViewAnimationListener, tagged with the
 * AnimationType set beforehand. It tracks whether an animation is running and can abort the
 * animation registered through setAnimation.
 */
package ru.valvonex.tools.view;

import android.view.animation.Animation;

import ru.valvonex.tools.SimpleAnimationListener;

public class ViewAnimator extends SimpleAnimationListener {

    public enum AnimationType {
        HIDE,
        SHOW;
    }

    public interface OnViewAnimationListener {
        void onAnimationStart(AnimationType animationType);
        void onAnimationEnd(AnimationType animationType);
    }

    private Animation mAnimation;
    /**
     * volatile, so isAnimationInProgress sees the latest write from any thread.
     */
    private volatile boolean mIsAnimationInProgress = false;
    /**
     * Read at callback time, so it must be set before the animation starts; it is null if never
     * set.
     */
    private AnimationType mAnimationType;
    private final OnViewAnimationListener mListener;

    public ViewAnimator(OnViewAnimationListener listener){
        mListener = listener;
    }

    public void setAnimationType(AnimationType animationType){
        mAnimationType = animationType;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        mIsAnimationInProgress = true;
        if (mListener != null){
            mListener.onAnimationStart(mAnimationType);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Cleared so that a later abort() does nothing.
        mAnimation = null;
        mIsAnimationInProgress = false;
        if (mListener != null){
            mListener.onAnimationEnd(mAnimationType);
        }
    }

    public boolean isAnimationInProgress(){
        return mIsAnimationInProgress;
    }

    public void setAnimation(Animation animation){
        mAnimation = animation;
    }

    public void abort(){
        // Acts only when setAnimation was called and onAnimationEnd has not yet cleared it.
        if (mAnimation != null){
            mAnimation.reset();
            mAnimation.cancel();

            mAnimation = null;
            mIsAnimationInProgress = false;
        }
    }
}
