package ru.valvonex.tools.view;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;
import java.util.Collection;

import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.ThreadUtils;

/**
 * Класс для добавления возможности показывать элементы UI при помощи анимации
 */

public final class AnimVisibleController extends VisibleController {

    /**
     * Дефолтное время анимации
     */
    private static final long DEFAULT_ANIMATION_DURATION = 200;

    /**
     * Типы анимаций
     */
    public enum AnimType {
        ALPHA
    }

    /**
     * Массив анимаций для показа
     */
    private final Animation[] mShowAnimations;
    /**
     * Массив анимаций для скрытия
     */
    private final Animation[] mHideAnimations;

    private AnimVisibleController(View[] views,
                                  AnimType[] animTypesShow,
                                  AnimType[] animTypesHide) {
        super(views);
        // Both arrays are indexed in step with mViews, and the type arrays from the builder have
        // the same length.
        mShowAnimations = new Animation[mViews.length];
        mHideAnimations = new Animation[mViews.length];
        for (int i = 0; i < mViews.length; i++) {
            initAnimations(mViews[i], i, animTypesShow[i], animTypesHide[i]);
        }
    }

    private void initAnimations(View view, int i, AnimType typeShow, AnimType typeHide) {
        // Each view gets its own show and hide animation instances so one view's listener never
        // drives another view.
        Animation show = generateAnimation(typeShow, false);
        show.setAnimationListener(new AnimationListener(view, false));
        mShowAnimations[i] = show;

        Animation hide = generateAnimation(typeHide, true);
        hide.setAnimationListener(new AnimationListener(view, true));
        mHideAnimations[i] = hide;
    }

    @Override
    public void show(final boolean hideAfterInterval) {
        ThreadUtils.runOnUiThread(() -> {
            cancelHideDelayed();
            for (int i = 0; i < mViews.length; i++) {
                final View view = mViews[i];
                final Animation showAnimation = mShowAnimations[i];
                final Animation curAnimation = view.getAnimation();
                // Any other running animation is cancelled first so its end callback cannot set a
                // stale visibility after the switch.
                if (curAnimation != null && curAnimation != showAnimation) {
                    cancelAnimation(view);
                }
                // The show animation is restarted only when the view is not already visible and
                // its own show is not running, so repeated show calls do not flicker.
                if ((curAnimation == null || curAnimation != showAnimation
                        || curAnimation.hasEnded())
                        && view.getVisibility() != View.VISIBLE) {
                    view.clearAnimation();
                    view.startAnimation(showAnimation);
                }
            }
            if (mOnShowListener != null) {
                mOnShowListener.onShow();
            }
            if (hideAfterInterval) {
                // Schedules automatic hiding after the configured delay; cancelHideDelayed above
                // drops any earlier schedule first.
                hideDelayed();
            }
        });
    }

    @Override
    public void hide() {
        ThreadUtils.runOnUiThread(() -> {
            cancelHideDelayed();
            for (int i = 0; i < mViews.length; i++) {
                final View view = mViews[i];
                final Animation hideAnimation = mHideAnimations[i];
                final Animation curAnimation = view.getAnimation();
                if (curAnimation != null && curAnimation != hideAnimation) {
                    cancelAnimation(view);
                }
                // Restarted only when the view is not already GONE and its hide animation is not
                // in progress.
                if ((curAnimation == null || curAnimation != hideAnimation
                        || curAnimation.hasEnded())
                        && view.getVisibility() != View.GONE) {
                    view.clearAnimation();
                    view.startAnimation(hideAnimation);
                }
            }
            if (mOnHideListener != null) {
                mOnHideListener.onHide();
            }
        });
    }

    /**
     * Отменяет анимацию для View
     *
     * @param view {@link View}
     */
    private static void cancelAnimation(View view) {
        final Animation curAnimation = view.getAnimation();
        // Cancelling an animation that has already ended is skipped; clearAnimation always
        // detaches it from the view.
        if (curAnimation != null && !curAnimation.hasEnded()) {
            curAnimation.cancel();
        }
        view.clearAnimation();
    }

    /**
     * Создаёт анимацию
     *
     * @param type   - тип анимации
     * @param isHide - является ли анимация анимацией скрытия
     * @return - {@link Animation}
     */
    private static Animation generateAnimation(AnimType type, boolean isHide) {
        final Animation animation;

        switch (type) {
            case ALPHA:
            // Unknown types fall back to an alpha fade, so new enum values need their own case to
            // behave differently.
            default:
                // Hiding fades from 1 to 0, showing from 0 to 1.
                final float startAlpha = isHide ? 1.0f : 0.0f;
                final float endAlpha = isHide ? 0.0f : 1.0f;
                animation = new AlphaAnimation(startAlpha, endAlpha);
                break;
        }
        animation.setDuration(DEFAULT_ANIMATION_DURATION);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        return animation;

    }

    /**
     * Прослушиватель событий анимации
     */
    private final static class AnimationListener implements Animation.AnimationListener {

        /**
         * View, к которой применена анимация
         */
        private final View mTargetView;
        /**
         * Является ли анимация анимацией скрытия
         */
        private final boolean mIsHideAnimation;

        /**
         * Конструктор
         *
         * @param targetView      {@link View}
         * @param isHideAnimation {@link Boolean}
         */
        private AnimationListener(View targetView, boolean isHideAnimation) {
            mTargetView = targetView;
            mIsHideAnimation = isHideAnimation;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            // The view is made visible at start so a fade-out is seen too, and stays disabled
            // until the animation ends to block taps mid-transition.
            mTargetView.setVisibility(View.VISIBLE);
            mTargetView.setEnabled(false);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            mTargetView.clearAnimation();
            // After a hide the view ends GONE and disabled; after a show, VISIBLE and enabled.
            mTargetView.setEnabled(!mIsHideAnimation);
            mTargetView.setVisibility((mIsHideAnimation ? View.GONE : View.VISIBLE));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            // Nothing to do here
        }
    }

    /**
     * Builder для класса {@link AnimVisibleController}
     */
    public static class Builder {

        /**
         * Коллекция {@link View} для анимации
         */
        private final Collection<View> mViews;
        /**
         * Коллекция типов анимации для показа {@link View}
         */
        private final Collection<AnimType> mShowAnimationTypes;
        /**
         * Коллекция типов анимации для скрытия {@link View}
         */
        private final Collection<AnimType> mHideAnimationTypes;
        /**
         * Задержка перед скрытием UI элементов
         */
        private long mHideDelay;
        /**
         * Прослушиватель показа {@link OnShowListener}
         */
        private OnShowListener mOnShowListener;
        /**
         * Прослушиватель скрытия {@link OnHideListener}
         */
        private OnHideListener mOnHideListener;

        /**
         * Конструктор
         */
        public Builder() {
            mViews = new ArrayList<>();
            // Default time before views are hidden when show is asked to hide afterwards.
            mHideDelay = DEFAULT_AUTO_HIDE_DELAY;
            mOnShowListener = null;
            mOnHideListener = null;
            mShowAnimationTypes = new ArrayList<>();
            mHideAnimationTypes = new ArrayList<>();
        }

        /**
         * Добавляет {@link View} c дефолтной анимацией
         *
         * @param view - {@link View}
         * @return {@link Builder}
         */
        public Builder addView(View view) {
            return addView(view, AnimType.ALPHA, AnimType.ALPHA);
        }

        /**
         * Добавление {@link View}
         *
         * @param view     - {@link View}
         * @param showAnim - анимация при показе
         * @param hideAnim - анимация при скрытии
         * @return {@link Builder}
         */
        public Builder addView(View view, AnimType showAnim, AnimType hideAnim) {
            // A view already added is ignored together with its animation types, keeping the three
            // lists the same length.
            if (!mViews.contains(view)) {
                mViews.add(view);
                mShowAnimationTypes.add(showAnim);
                mHideAnimationTypes.add(hideAnim);
            }
            return this;
        }

        /**
         * Задержка для отображения {@link View}
         *
         * @param hideDelay - время отображения {@link View}
         * @return {@link Builder}
         */
        public Builder setHideDelay(long hideDelay) {
            this.mHideDelay = hideDelay;
            return this;
        }

        /**
         * Прослушиватель показа {@link View}
         *
         * @param l - {@link VisibleController.OnShowListener}
         * @return {@link Builder}
         */
        public Builder setOnShowListener(OnShowListener l) {
            this.mOnShowListener = l;
            return this;
        }

        /**
         * Прослушиватель скрытия {@link View}
         *
         * @param l - {@link OnHideListener}
         * @return {@link Builder}
         */
        public Builder setOnHideListener(OnHideListener l) {
            this.mOnHideListener = l;
            return this;
        }

        /**
         * Создаёт новый экземпляр класса по настройкам билдера.
         *
         * @return новый экземпляр {@link AnimVisibleController}
         */
        public AnimVisibleController build() {
            View[] finalViews = ArrayUtils.toArray(mViews, View.class);
            AnimType[] showTypes = ArrayUtils.toArray(mShowAnimationTypes, AnimType.class);
            AnimType[] hideTypes = ArrayUtils.toArray(mHideAnimationTypes, AnimType.class);
            AnimVisibleController visibleController = new AnimVisibleController(finalViews, showTypes, hideTypes);
            visibleController.setOnHideListener(mOnHideListener);
            visibleController.setOnShowListener(mOnShowListener);
            visibleController.setHideDelay(mHideDelay);
            return visibleController;
        }
    }

}
