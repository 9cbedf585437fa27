/*
 * Draws concentric filled circles in the view's centre, one for each ripple, and animates each
 * circle's diameter and alpha. The first layout pass sets the end diameter to the view width and
 * builds one AnimatorSet per ripple, grouped into mAnimatorSet. The update listeners write into
 * the shared mCircleWidths and mCircleAlphas arrays and invalidate the view. onDraw then paints
 * every circle from those arrays. start() does nothing until a layout has created the animators.
 * Setters only affect animators created after the next stop() and layout.
 */
package ru.valvonex.tools.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.Collection;

/**
 * View, that draw moving circles with increasing diameter and transparency
 */
public final class RipplePulseView extends View
{
    private static final int DEFAULT_CIRCLE_COLOR = 0xffff0000;
    private static final int DEFAULT_RIPPLES_COUNT = 2;
    private static final int DEFAULT_ANIMATION_DURATION = 400;
    private static final int DEFAULT_ALPHA_START_VALUE = 60;
    private static final int DEFAULT_DELAY_BETWEEN_RIPPLES = 0;
    /**
     * Diameter every ripple grows from. The end diameter is overwritten with the view width on
     * each layout.
     */
    private int mCircleStartWidth = 0;
    private int mCircleEndWidth = 0;
    private int mCircleColor = DEFAULT_CIRCLE_COLOR;
    private int mRipplesCount = DEFAULT_RIPPLES_COUNT;
    private int mDuration = DEFAULT_ANIMATION_DURATION;
    /**
     * Peak alpha on the 0 to 255 scale that Paint.setAlpha takes. The default 60 gives faint
     * circles.
     */
    private int mAlphaStartValue = DEFAULT_ALPHA_START_VALUE;
    /**
     * Milliseconds of extra start delay per ripple index. Ripple i waits i times this value.
     */
    private int mDelayBetween = DEFAULT_DELAY_BETWEEN_RIPPLES;
    private boolean mIsAlphaPulseInMiddle = false;
    private boolean mIsInfinite = false;
    /**
     * Current diameter of each ripple, indexed like the child animations of mAnimatorSet.
     */
    private float[] mCircleWidths;
    private int[] mCircleAlphas;
    private Paint[] mCircleOuterPaints;
    private AnimatorSet mAnimatorSet;

    public RipplePulseView(Context context)
    {
        super(context);
    }

    public RipplePulseView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RipplePulseView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    protected void init()
    {
        // Arrays and paints are rebuilt on every call, so a color change takes effect at the
        // next layout pass, and the count follows the existing animators while they exist. The
        // animator set is created only once, though, because createAnimators returns early while
        // one exists.
        int count = (mAnimatorSet != null) ? mAnimatorSet.getChildAnimations().size() : mRipplesCount;
        // The array length matches the child animation count, so every index a listener writes to
        // exists.
        mCircleOuterPaints = new Paint[count];
        mCircleWidths = new float[count];
        mCircleAlphas = new int[count];
        for(int i = 0; i < count; i++)
        {
            mCircleOuterPaints[i] = new Paint();
            mCircleOuterPaints[i].setColor(mCircleColor);
            mCircleOuterPaints[i].setAntiAlias(true);
            mCircleOuterPaints[i].setStyle(Paint.Style.FILL);
        }
        createAnimators();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // The end diameter is tied to the width only. The height does not limit the circle size.
        mCircleEndWidth = getWidth();
        init();
    }

    /**
     * Builds one ripple: a scale animator from start to end diameter, played together with an
     * alpha animator set. Both write slot index of the shared arrays.
     */
    private AnimatorSet createCircleAnimation(final int index)
    {
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(mCircleStartWidth, mCircleEndWidth);
        scaleAnimator.setDuration(mDuration);
        scaleAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) animation -> {
            // Each listener reads the array field when it fires. After init replaces the arrays,
            // values land in the new ones.
            mCircleWidths[index] = (float) animation.getAnimatedValue();
            invalidate();
        });
        if(mIsInfinite)
        {
            scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
        }

        AnimatorSet alphaAnimatorSet = new AnimatorSet();
        if(mIsAlphaPulseInMiddle)
        {
            // start transparency is zero and increase until the middle, then reduce
            ValueAnimator alphaInAnimator = ValueAnimator.ofInt(0, mAlphaStartValue);
            // Integer division: a 401 ms duration gives 200 ms halves.
            alphaInAnimator.setDuration(mDuration / 2);
            alphaInAnimator.setInterpolator(new AccelerateInterpolator());
            alphaInAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) animation -> {
                mCircleAlphas[index] = (int) animation.getAnimatedValue();
                invalidate();
            });
            if(mIsInfinite)
            {
                alphaInAnimator.setRepeatCount(ValueAnimator.INFINITE);
                alphaInAnimator.setRepeatMode(ValueAnimator.REVERSE);
            }

            // When infinite, the fade-in reverses into the fade-out and repeats, so it stays on the
            // same timing as the scale animation only if each half is exactly half the duration.
            ValueAnimator alphaOutAnimator = ValueAnimator.ofInt(mAlphaStartValue, 0);
            alphaOutAnimator.setDuration(mDuration / 2);
            alphaOutAnimator.setInterpolator(new AccelerateInterpolator());
            alphaOutAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) animation -> {
                mCircleAlphas[index] = (int) animation.getAnimatedValue();
                invalidate();
            });
            if(mIsInfinite)
            {
                alphaOutAnimator.setRepeatCount(ValueAnimator.INFINITE);
                alphaOutAnimator.setRepeatMode(ValueAnimator.RESTART);
            }

            // in middle animation of changing radius transparency changing to zero
            if(mIsInfinite)
            {
                // The fade-out animator is built but not played here. The reversing fade-in
                // supplies the fade-out.
                alphaAnimatorSet.play(alphaInAnimator);
            }
            else
            {
                alphaAnimatorSet.playSequentially(alphaInAnimator, alphaOutAnimator);
            }
        }
        else
        {
            // start transparency is defined value and reduce to zero
            ValueAnimator alphaOutAnimator = ValueAnimator.ofInt(mAlphaStartValue, 0);
            // Without the middle pulse, alpha falls from the start value to zero over the full
            // duration, matching the scale animation.
            alphaOutAnimator.setDuration(mDuration);
            alphaOutAnimator.setInterpolator(new AccelerateInterpolator());
            alphaOutAnimator.addUpdateListener((ValueAnimator.AnimatorUpdateListener) animation -> {
                mCircleAlphas[index] = (int) animation.getAnimatedValue();
                invalidate();
            });
            if(mIsInfinite)
            {
                alphaOutAnimator.setRepeatCount(ValueAnimator.INFINITE);
                alphaOutAnimator.setRepeatMode(ValueAnimator.RESTART);
            }
            alphaAnimatorSet.play(alphaOutAnimator);
        }
        AnimatorSet circleAnimatorSet = new AnimatorSet();
        // Scale and alpha start at the same moment, so a circle fades as it grows.
        circleAnimatorSet.playTogether(scaleAnimator, alphaAnimatorSet);
        return circleAnimatorSet;
    }

    private void createAnimators()
    {
        // The animator set is kept across layouts. It is rebuilt only after stop() clears it, so
        // later setter values wait until then.
        if(mAnimatorSet != null)
        {
            return;
        }

        Collection<Animator> animators = new ArrayList<>();
        for(int i = 0; i < mRipplesCount; i++)
        {
            final AnimatorSet ripplePulseAnimation = createCircleAnimation(i);
            if(i > 0)
            {
                // Delays are staggered by index. With a 100 ms delay and 3 ripples, the starts are
                // at 0, 100 and 200 ms.
                ripplePulseAnimation.setStartDelay(mDelayBetween * i);
            }
            animators.add(ripplePulseAnimation);
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
    }

    public void setRipplesCount(int count)
    {
        this.mRipplesCount = count;
    }

    public void setInfinite(boolean isInfinite)
    {
        this.mIsInfinite = isInfinite;
    }

    public void setDuration(int duration)
    {
        this.mDuration = duration;
    }

    public void setDelayBetweenRipples(int delay)
    {
        this.mDelayBetween = delay;
    }

    public void setAlphaPulseInMiddle(boolean isPulseInMiddle)
    {
        this.mIsAlphaPulseInMiddle = isPulseInMiddle;
    }

    public void setAlphaStartValue(int startValue)
    {
        this.mAlphaStartValue = startValue;
    }

    public void setCircleStartWidth(int startWidth)
    {
        this.mCircleStartWidth = startWidth;
    }

    public void setCircleColor(int color)
    {
        this.mCircleColor = color;
    }


    /**
     * Start pulse animation
     */
    public void start()
    {
        // Before the first layout there is no set, so this call is silently ignored. A set that
        // has already started is not restarted.
        if((mAnimatorSet != null) && !mAnimatorSet.isStarted())
        {
            mAnimatorSet.start();
        }
    }

    /**
     * Stop pulse animation
     */
    public void stop()
    {
        if(mAnimatorSet != null)
        {
            mAnimatorSet.cancel();
            // Clearing the field makes the next layout build fresh animators from the current
            // settings.
            mAnimatorSet = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // mCircleWidths must already exist, which happens only after onLayout has run init.
        for(int i = 0; i < mCircleWidths.length; i++)
        {
            // draw a circle
            mCircleOuterPaints[i].setAlpha(mCircleAlphas[i]);
            if(mIsAlphaPulseInMiddle)
            {
                // In middle-pulse mode, each later ripple's radius is divided by its index plus
                // one. With a width of 200, ripple 0 peaks at radius 100 and ripple 1 at 50.
                canvas.drawCircle(mCircleEndWidth /2, mCircleEndWidth /2, mCircleWidths[i] /(2 * (i + 1)), mCircleOuterPaints[i]);
            }
            else
            {
                // Integer division puts the centre at whole pixels: a width of 201 gives a centre
                // at 100.
                canvas.drawCircle(mCircleEndWidth / 2, mCircleEndWidth / 2, mCircleWidths[i] / 2, mCircleOuterPaints[i]);
            }
        }
    }
}
