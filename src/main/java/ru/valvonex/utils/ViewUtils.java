/*
 * Static Android view helpers cover several jobs: visibility, text and progress setters that move
 * to the main thread when called from another one; fade, slide, height and circular-reveal
 * animations; soft-keyboard control; HTML text whose link taps go to a listener; size measurement
 * with deferred callbacks; and saving and restoring scroll positions in a Bundle. The class keeps
 * no mutable state, and every method works on the views, contexts and bundles passed in. Several
 * methods post work to a view's message queue, so their effect lands after the call returns.
 * Scroll state is stored under keys derived from a view id, so a restore must use the same id or
 * explicit key as the save. resetScrollPositions clears only keys that carry the shared scroll
 * prefix.
 */
package ru.valvonex.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcelable;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Holds only static helpers and final constants, so nothing but those constants is shared between
 * calls.
 */
public final class ViewUtils {

    /**
     * Name of the Toolbar's private title-view field. applyToolbarStyle reads it by reflection, so
     * the lookup depends on the Toolbar's internal field naming.
     */
    private static final String TOOLBAR_FIELD_M_TITLE_TEXT_VIEW = "mTitleTextView";
    private static final String TOOLBAR_FIELD_M_NAV_BUTTON_VIEW = "mNavButtonView";
    /**
     * Length of the expandOrCollapse height animation, half a second.
     */
    private static final long EXPAND_COLLAPSE_ANIMATION_DURATION_MILLIS = 500;
    /**
     * Window, in milliseconds, during which runAfterRecyclerViewSafe keeps deferring while the
     * RecyclerView is still computing layout.
     */
    private static final long RECYCLE_VIEW_MAX_COMPUTE_AWAIT_TIME = 5_000;

    /**
     * Shared prefix for NestedScrollView scroll keys, and resetScrollPositions removes every
     * bundle key that starts with it. For example, a view with id 42 stores its Y offset under
     * key_scroll_pos_y_42.
     */
    private static final String KEY_SCROLL_POSITION_ = "key_scroll_pos_";
    private static final String KEY_SCROLL_POSITION_X_ = KEY_SCROLL_POSITION_ + "x_";
    private static final String KEY_SCROLL_POSITION_Y_ = KEY_SCROLL_POSITION_ + "y_";
    private static final String KEY_SCROLL_POSITION_RECYCLERVIEW_ = KEY_SCROLL_POSITION_ + "recycler_view_";

    /**
     * Looks up the view with compoId under the new root and copies only the old instance's
     * visibility onto it. It returns the new view even when compo is null, and returns null when
     * the id is absent.
     */
    public static <T extends View> T reinitViewVisibility(View rootView, T compo, int compoId) {
        T newCompo = findView(rootView, compoId);
        if (newCompo != null && compo != null) {
            newCompo.setVisibility(compo.getVisibility());
        }
        return newCompo;
    }

    /**
     * Like reinitViewVisibility, but it also copies the displayed text, so the re-found TextView
     * shows what the previous one showed.
     */
    public static <T extends TextView> T reinitTextView(View rootView, T compo, int compoId) {
        T newCompo = findView(rootView, compoId);
        if (newCompo != null && compo != null) {
            newCompo.setText(compo.getText());
            newCompo.setVisibility(compo.getVisibility());
        }
        return newCompo;
    }

    /**
     * The cast to V is unchecked here. A wrong V surfaces as a ClassCastException at the caller's
     * assignment, not inside this method.
     */
    @Nullable
    public static <V extends View> V findView(@NonNull View view, @IdRes int id) {
        //noinspection unchecked
        return (V) view.findViewById(id);
    }

    /**
     * Null-tolerant variant of findView: a null root yields null instead of throwing.
     */
    @Nullable
    public static <V extends View> V findViewNullable(@Nullable View view, @IdRes int id) {
        if (view != null) {
            //noinspection unchecked
            return (V) view.findViewById(id);
        } else {
            return null;
        }
    }

    /**
     * Padding is read first because setting a background resource can replace it with the
     * drawable's own padding. The four saved values are put back afterwards.
     */
    public static void setViewBackgroundWithoutResettingPadding(View view, int backgroundResId) {
        final int paddingBottom = view.getPaddingBottom();
        final int paddingLeft = view.getPaddingLeft();
        final int paddingRight = view.getPaddingRight();
        final int paddingTop = view.getPaddingTop();
        view.setBackgroundResource(backgroundResId);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public static void setViewVisible(@Nullable final View view, final boolean isVisible) {
        setViewVisible(view, isVisible, View.GONE);
    }

    /**
     * Off the main thread, the call re-posts itself through ThreadUtils.runOnUiThread and returns
     * at once, so the change happens later. On the main thread, the target is VISIBLE or
     * invisibleType (GONE by default through the two-argument overload), and setVisibility is
     * skipped if the view already has that value. A null view is ignored on both paths.
     */
    public static void setViewVisible(@Nullable final View view, final boolean isVisible, final int invisibleType) {
        if (view != null) {
            if (ThreadUtils.isOnMainThread()) {
                final int newViewVisibility = isVisible ? View.VISIBLE : invisibleType;
                if (view.getVisibility() != newViewVisibility) {
                    view.setVisibility(newViewVisibility);
                }
            } else {
                ThreadUtils.runOnUiThread(() -> setViewVisible(view, isVisible, invisibleType));
            }
        }
    }

    /**
     * The listener is cleared because a view's ViewPropertyAnimator keeps its listener across
     * animate() calls. Without this, the listener left by fadeOut would hide the view when the
     * fade-in ends. Alpha is reset to 0 so the fade always starts from transparent.
     */
    public static void fadeIn(@NonNull View view, long duration) {
        showView(view);
        view.setAlpha(0f);
        view.animate().setListener(null).alpha(1f).setDuration(duration).start();
    }

    /**
     * Starts from full opacity and hides the view (GONE) once alpha reaches 0. The listener stays
     * on the view's animator until it is replaced, which fadeIn does.
     */
    public static void fadeOut(@NonNull View view, long duration) {
        view.setAlpha(1f);
        view.animate().alpha(0f).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setViewVisible(view, false);
            }
        }).start();
    }

    public static void showView(@NonNull View view) {
        setViewVisible(view, true);
    }

    /**
     * Returns false for a null view. Only VISIBLE counts, so INVISIBLE and GONE both give false.
     */
    public static boolean isVisible(@NonNull View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void hideView(@Nullable View view) {
        setViewVisible(view, false);
    }

    /**
     * Swaps one URLSpan for a ClickableSpan over the same range with the same flags, so a tap
     * calls the listener with the span's URL instead of opening it. With no listener or a null
     * URL, the original URLSpan stays in place. The link keeps the paint's link color and draws an
     * underline only when showUnderline is true.
     */
    public static void makeLinkClickable(Spannable strBuilder, final URLSpan span, boolean showUnderline, final ViewUtils.OnLinkClickListener listener) {
        if (listener == null) {
            return;
        }
        final String url = span.getURL();
        if (url == null) {
            return;
        }
        final int start = strBuilder.getSpanStart(span);
        final int end = strBuilder.getSpanEnd(span);
        final int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                listener.onLinkClick(url);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(showUnderline);
                if (!showUnderline) {
                    ds.setFlags(32);
                }
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    public static void setTextViewHtml(TextView textView, String html, ViewUtils.OnLinkClickListener linkClickListener) {
        setTextViewHtml(textView, html, true, linkClickListener);
    }

    /**
     * Parses the HTML, rewrites every URLSpan through makeLinkClickable, and then installs
     * LinkMovementMethod, which ClickableSpans need in order to receive taps. Null or empty HTML
     * clears the text, and a null view is ignored.
     */
    public static void setTextViewHtml(TextView textView, String html, boolean showUnderline, ViewUtils.OnLinkClickListener linkClickListener) {
        if (textView == null) return;

        if (TextUtils.isEmpty(html)) {
            textView.setText("");
            return;
        }

        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        // Spans are collected before the loop because makeLinkClickable adds and removes spans on
        // this same builder.
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);

        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span, showUnderline, linkClickListener);
        }
        textView.setText(strBuilder, TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Posts a focus request that fires 500 ms later. When a FocusChecker is given, the request
     * happens only if the checker still reports true at that moment. Any exception from
     * requestFocus is swallowed.
     */
    public static void asyncRequestFocus(final View view, final ViewUtils.FocusChecker focusChecker) {
        if (view != null) {
            view.postDelayed(() -> {
                if (focusChecker == null || focusChecker.hasFocus()) {
                    try {
                        view.requestFocus();
                    } catch (Throwable ignored) {
                    }
                }
            }, 500);
        }
    }

    /**
     * Measures the view with its last measured width as an upper bound and no limit on height, so
     * getMeasuredHeight afterwards gives its natural height for that width. A view that was never
     * measured gets 0 as its width bound.
     */
    public static void measureView(View view) {
        if (view != null) {
            int width = View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.AT_MOST);
            int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(width, height);
        }
    }

    /**
     * Animates the layout height between 0 and the natural height from measureView over 500 ms.
     * Expanding first sets the height to 1 px so the view doesn't show at full size before the
     * first frame. Each frame sets the height to finalHeight × t when expanding or finalHeight ×
     * (1 − t) when collapsing; for finalHeight 300 at t = 0.5, both give 150. Collapsing hides the
     * view (GONE) at t = 1. After expansion, the height stays a fixed pixel value, not
     * wrap_content. The view must already have layout params.
     */
    public static void expandOrCollapse(final View v, final boolean expand) {
        measureView(v);

        showView(v);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();

        if (expand) layoutParams.height = 1;

        final int finalHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1 && !expand) {
                    hideView(v);
                }
                layoutParams.height = expand ?
                        (int) (finalHeight * interpolatedTime)
                        : (int) (finalHeight * (1 - interpolatedTime));
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        anim.setDuration(EXPAND_COLLAPSE_ANIMATION_DURATION_MILLIS);
        v.startAnimation(anim);
    }

    /**
     * Applies a color state list as background tint, choosing the route by view type and API
     * level. AppCompatButton gets the support tint, other views get the platform tint from
     * Lollipop on, and below that a wrapped copy of the current background gets the tint. The
     * pre-Lollipop route needs the view to already have a background.
     */
    public static void setColorStateListBackground(View view, @ColorRes int colorStateListId) {
        ColorStateList csl = ContextCompat.getColorStateList(view.getContext(), colorStateListId);

        //если View - AppCompatButton нужно использовать другой метод для визуализации тинта
        if (view instanceof AppCompatButton) {
            ((AppCompatButton) view).setSupportBackgroundTintList(csl);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.setBackgroundTintList(csl);
            } else {
                Drawable wrappedDrawable = DrawableCompat.wrap(view.getBackground());
                DrawableCompat.setTintList(wrappedDrawable, csl);
                view.setBackgroundDrawable(wrappedDrawable);
            }
        }
    }

    /**
     * Runs later, from the view's queue. It replaces the layout params with LinearLayout params of
     * full width and wrap-content height, sets the drawable as the background and makes the view
     * visible.
     */
    public static void applyUnderline(final View view, final int drawableId) {
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setLayoutParams(new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setBackgroundResource(drawableId);
                showView(view);
            }
        });
    }

    /**
     * Moves the view down by height and rotates it by rotation from its current values.
     * ViewPropertyAnimator starts on its own, so no start call is needed. Only a VISIBLE view is
     * animated. When the animation ends, the view is hidden and its translation and rotation are
     * set to minus height and minus rotation.
     */
    public static void slideOutDown(final View view, int height, int rotation, long duration) {
        if (view != null && isVisible(view)) {
            view.animate()
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            ViewUtils.hideView(view);
                            view.setTranslationY(-height);
                            view.setRotation(-rotation);
                        }
                    })
                    .translationYBy(height).rotationBy(rotation).setDuration(duration);
        }
    }

    /**
     * Mirror of slideOutDown for a view that isn't visible. The view is shown, placed height
     * pixels lower and rotated by rotation, then animated back by the negatives. For example,
     * height 200 and rotation 15 go from an offset of 200 and 15 degrees to 0 and 0.
     */
    public static void slideInUp(View view, int height, int rotation, long duration) {
        if (view != null && !isVisible(view)) {
            showView(view);

            view.setTranslationY(height);
            view.setRotation(rotation);

            view.animate().translationYBy(-height).rotationBy(-rotation).setDuration(duration);
        }
    }

    /**
     * Detaches the view only when its parent is a ViewManager. A null view or a view without a
     * parent is left alone.
     */
    public static void removeView(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewManager) {
                ViewGroup viewGroup = (ViewGroup) parent;
                if (viewGroup != null) {
                    ((ViewGroup) parent).removeView(view);
                }
            }
        }
    }

    /**
     * Reads the Toolbar's internal title TextView by reflection and sets its typeface. When the
     * read gives null, nothing changes.
     */
    public static void applyToolbarStyle(Toolbar toolbar, Typeface typeface) {
        TextView titleTextView = (TextView) ReflectUtils.readField(toolbar, TOOLBAR_FIELD_M_TITLE_TEXT_VIEW);
        if (titleTextView != null) {
            titleTextView.setTypeface(typeface);
        }
    }

    /**
     * Acts only below Lollipop. The indeterminate drawable is mutated first so the color filter
     * doesn't alter drawable state shared with other bars that use the same resource. The color
     * argument is resolved as a color resource id, not used as a color value.
     */
    public static void colorProgressBarOldApi(ProgressBar progressBar, Resources resources, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable mDrawable = progressBar.getIndeterminateDrawable();
            if (mDrawable != null) {
                mDrawable = mDrawable.mutate();
                mDrawable.setColorFilter(resources.getColor(color), PorterDuff.Mode.MULTIPLY);
                progressBar.setIndeterminateDrawable(mDrawable);
                progressBar.setIndeterminate(true);
            }
        }
    }

    /**
     * Posts applyViewHeightSync to the view's queue, so the height changes after this call
     * returns. A null view is ignored.
     */
    public static void applyViewHeight(View view, int height) {
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    applyViewHeightSync(view, height);
                }
            });
        }
    }

    /**
     * Sets the layout height directly and requests layout. A view without layout params is left
     * unchanged.
     */
    public static void applyViewHeightSync(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = height;
            view.requestLayout();
        }
    }

    /**
     * Posted counterpart of applyViewHeight that sets width and height together.
     */
    public static void applyViewSizes(View view, int width, int height) {
        if (view != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params != null) {
                        params.width = width;
                        params.height = height;
                        view.requestLayout();
                    }
                }
            });
        }
    }

    /**
     * Removes the view from any non-null parent, treating that parent as a ViewGroup.
     */
    public static void removeViewParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }

    /**
     * Uses the view's window token, so it acts on the window the view is attached to.
     */
    public static void hideSoftKeyboard(View view) {
        if (view != null) {
            hideSoftKeyboard(view.getContext(), view.getWindowToken());
        }
    }

    public static void hideSoftKeyboard(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(token, 0);
    }

    /**
     * Uses the decor view's token, so the caller doesn't need to know which view holds focus. A
     * null activity is ignored.
     */
    public static void hideSoftKeyboard(Activity activity) {
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * When forced is true, SHOW_FORCED is passed; otherwise no flags are passed.
     */
    public static void showSoftKeyboard(View view, boolean forced) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, forced ? InputMethodManager.SHOW_FORCED : 0);
        }
    }

    public static void toggleSoftKeyboard(View view) {
        if (view != null) {
            toggleSoftKeyboard(view.getContext());
        }
    }

    /**
     * Hides the keyboard if it is shown and shows it if it is hidden, using SHOW_FORCED for the
     * show case.
     */
    public static void toggleSoftKeyboard(Context context) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Fits an OnFocusChangeListener: gaining focus shows the keyboard without forcing, and losing
     * focus hides it.
     */
    public static void showSoftKeyboardFocusAware(View view, boolean hasFocus) {
        if (view == null) return;

        if (hasFocus) {
            showSoftKeyboard(view, false);
        } else {
            hideSoftKeyboard(view);
        }
    }

    /**
     * The text is compared on the calling thread and set only when it differs; TextUtils.equals
     * treats two nulls as equal. Off the main thread, the set is posted to the view and happens
     * later.
     */
    public static void applyText(TextView textView, CharSequence text) {
        if (textView != null && !TextUtils.equals(text, textView.getText())) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                textView.setText(text);
            } else {
                textView.post(() -> textView.setText(text));
            }
        }
    }

    /**
     * No comparison is made here because the resource id would have to be resolved first. The set
     * is posted when not on the main thread.
     */
    public static void applyText(TextView textView, @StringRes int textResId) {
        if (textView != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                textView.setText(textResId);
            } else {
                textView.post(() -> textView.setText(textResId));
            }
        }
    }

    /**
     * Sets the resource as the background, posting the call when not on the main thread.
     */
    public static void applyBackgroundColor(View etView, @ColorRes int backgroundColorResId) {
        if (etView != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                etView.setBackgroundResource(backgroundColorResId);
            } else {
                etView.post(() -> etView.setBackgroundResource(backgroundColorResId));
            }
        }
    }

    /**
     * Skips the update when the bar already shows this progress. The check reads the bar on the
     * calling thread, and the set is posted when not on the main thread.
     */
    public static void applyProgress(ProgressBar progressBar, int progress) {
        if (progressBar != null && progressBar.getProgress() != progress) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                progressBar.setProgress(progress);
            } else {
                progressBar.post(() -> progressBar.setProgress(progress));
            }
        }
    }

    /**
     * Same pattern as applyProgress, applied to the secondary progress value.
     */
    public static void applySecondaryProgress(final ProgressBar progressBar, final int secondaryProgress) {
        if (progressBar != null && progressBar.getSecondaryProgress() != secondaryProgress) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                progressBar.setSecondaryProgress(secondaryProgress);
            } else {
                progressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setSecondaryProgress(secondaryProgress);
                    }
                });
            }
        }
    }

    /**
     * A margin of −1 keeps the current value, so setMargins(v, -1, 16, -1, -1) changes only the
     * top margin. Views whose layout params don't carry margins are left untouched.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;

                if (left != -1) {
                    mlp.leftMargin = left;
                }

                if (top != -1) {
                    mlp.topMargin = top;
                }

                if (right != -1) {
                    mlp.rightMargin = right;
                }

                if (bottom != -1) {
                    mlp.bottomMargin = bottom;
                }
            }
        }
    }

    /**
     * Detaches the adapter by setting it to null, which lets the RecyclerView drop its view
     * holders.
     */
    public static void fireRecycleViewHolders(RecyclerView view) {
        applyAdapter(view, null);
    }

    /**
     * Skips setAdapter when the same adapter instance is already set, which avoids a full rebind.
     */
    public static void applyAdapter(RecyclerView view, RecyclerView.Adapter adapter) {
        if (view != null && view.getAdapter() != adapter) {
            view.setAdapter(adapter);
        }
    }

    /**
     * Appends one space to the text and puts the icon on that space, so the icon follows the text;
     * for "Hi" the span covers index 2 to 3. The bounds form an imageSize square shifted right by
     * leftOffset. Any nonzero verticalAlignment selects baseline alignment, and 0 selects bottom
     * alignment. If the drawable can't be loaded, the text plus the space is returned without an
     * icon.
     */
    public static Spannable addIconToText(Context context, String text, int imageSize, int leftOffset, @DrawableRes int drawableId, int verticalAlignment) {
        Spannable result = new SpannableString(text + " ");

        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable != null) {
            drawable.setBounds(leftOffset, 0, imageSize + leftOffset, imageSize);
            int alignment = verticalAlignment != 0 ? ImageSpan.ALIGN_BASELINE : ImageSpan.ALIGN_BOTTOM;
            result.setSpan(new ImageSpan(drawable, alignment), text.length(), text.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return result;
    }

    private static void smoothScrollTo(ListView lwList, int scrollPosition) {
        if (lwList != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                lwList.setSelection(scrollPosition);
            } else {
                lwList.smoothScrollToPositionFromTop(scrollPosition, 0);
            }
        }
    }

    /**
     * Replaces any focus listener with one that toggles the keyboard when focus arrives. It then
     * makes the view focusable, including in touch mode, and requests focus, which fires that
     * listener if the request succeeds.
     */
    public static void focusViewAndOpenKeyboard(final View view) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ViewUtils.toggleSoftKeyboard(view);
                }
            }
        });
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * Tries the laid-out size first and measures only when that fails. The short-circuit means the
     * listener is called at most once here.
     */
    private static boolean checkViewSizesSync(View view, ViewUtils.ViewMeasuredListener listener) {
        return checkViewSizes(view, listener) || checkMeasuredSizes(view, listener);
    }

    /**
     * Measures with exact zero specs, then checks whatever measured sizes the view holds, because
     * a failing measure is caught and ignored.
     */
    private static boolean checkMeasuredSizes(View view, ViewUtils.ViewMeasuredListener listener) {
        if (view != null) {
            try {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY));
            } catch (Exception ex) {
                // measuring may fail; the last measured sizes are checked anyway
            }
            final int width = view.getMeasuredWidth();
            final int height = view.getMeasuredHeight();
            if (checkSizes(view, width, height, listener)) return true;
        }
        return false;
    }


    private static boolean checkViewSizes(View view, ViewUtils.ViewMeasuredListener listener) {
        return view != null
                && checkSizes(view, view.getWidth(), view.getHeight(), listener);
    }

    /**
     * Both sides must be positive. A view with zero width or height doesn't count as measured, and
     * the listener isn't called.
     */
    private static boolean checkSizes(View view, int width, int height, ViewUtils.ViewMeasuredListener listener) {
        if (width > 0 && height > 0) {
            listener.onViewMeasured(view, width, height);
            return true;
        }
        return false;
    }

    /**
     * Reports sizes right away when the view already has them; otherwise it defers to
     * measureViewPost. The listener is required, and a null view is ignored.
     */
    public static void measureView(View view, @NonNull ViewUtils.ViewMeasuredListener listener) {
        Assert.assertNotNull(listener);
        if (view != null) {
            if (!checkViewSizesSync(view, listener)) {
                measureViewPost(view, listener);
            }
        }
    }

    /**
     * Forces a new layout and waits for sizes from up to two sources: a global-layout listener,
     * added only when the tree observer is alive, and a posted runnable. counts holds how many of
     * these sources are still pending, so it starts at 2 or 1.
     */
    public static void measureViewPost(final View view, final ViewUtils.ViewMeasuredListener listener) {
        if (view != null && listener != null) {
            final int oldWidth = view.getWidth();
            final int oldHeight = view.getHeight();
            view.invalidate();
            view.requestLayout();
            final class Observer {
                // пока не все подписчики не проверят, считается что не все размеры готовы
                private volatile int counts;

                void check() {
                    // Trace with counts at 2: the posted check finds no size and drops counts to
                    // 1. A later layout then reports a size, checkViewSizesSync calls the
                    // listener, and counts becomes −1, so no later check can reach 0. If both
                    // checks fail, the second one brings counts to 0 and the listener gets the
                    // current sizes even when they are 0.
                    if (counts > 0 && checkViewSizesSync(view, listener)) {
                        counts = -1;
                    } else {
                        counts--;
                        if (counts == 0) {
                            listener.onViewMeasured(view, view.getWidth(), view.getHeight());
                        }
                    }
                }

            }
            final Observer observer = new Observer();
            final ViewTreeObserver observerOnLayout = view.getViewTreeObserver();
            if (observerOnLayout.isAlive()) {
                observer.counts++;
                // при оьновлении вьюшки она может вообще не поменять размер, отфильтровать это
                observerOnLayout.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        final ViewTreeObserver obs = view.getViewTreeObserver();
                        // The listener stays attached until the width or the height differs from the
                        // sizes taken before requestLayout, or until the observer dies. A layout
                        // that keeps the same size is ignored, so the report reflects the new
                        // size.
                        if (!obs.isAlive() || (view.getWidth() != oldWidth || view.getHeight() != oldHeight)) {
                            obs.removeOnGlobalLayoutListener(this);
                            observer.check();
                        }
                    }
                });

            }

            observer.counts++;

            // Gives one check even when no layout ever changes the size, so the listener still
            // gets a call once every source has checked.
            view.post(new Runnable() {
                @Override
                public void run() {
                    observer.check();
                }
            });
        }

    }

    /**
     * Waits for the next layout change, removes itself so it runs only once, and then starts a
     * reveal. requestLayout is called to make that layout happen.
     */
    public static void circleAnimate(final View view, final int cxPosition, final int cyPosition, final long duration) {
        if (view != null) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
                    view.removeOnLayoutChangeListener(this);
                    ViewUtils.circleAnimateImmediately(view, cxPosition, cyPosition, duration, true, null);
                }
            });
            view.requestLayout();
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void circleAnimateImmediately(final View view, final int cxPosition, final int cyPosition, final long duration) {
        ViewUtils.circleAnimateImmediately(view, cxPosition, cyPosition, duration, true, null);
    }

    /**
     * When no animator can be made (below Lollipop or when the view is detached), animListener
     * still gets onAnimationEnd with a null animator, so the caller's end logic runs. isShow
     * chooses between reveal and conceal.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void circleAnimateImmediately(final View view, final int cxPosition, final int cyPosition, final long duration, boolean isShow, Animator.AnimatorListener animListener) {
        Animator circularReveal = createCircleAnimator(view, cxPosition, cyPosition, duration, isShow);
        if (circularReveal != null) {
            if (animListener != null) {
                circularReveal.addListener(animListener);
            }
            circularReveal.start();
        } else if (animListener != null) {
            animListener.onAnimationEnd(null);
        }
    }

    /**
     * Returns null unless the view is attached and the device is on Lollipop or later. The radius
     * is the larger visible side plus the larger distance from the center to the right or bottom
     * edge; for a 400×200 visible rect centered at (100, 50), it is 400 + max(300, 150) = 700.
     * Showing grows the radius from 0 to that value, and hiding shrinks it back to 0.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Nullable
    public static Animator createCircleAnimator(final View view, final int cxPosition, final int cyPosition, final long duration, boolean isShow) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view.isAttachedToWindow()) {
            final Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            final int w = rect.width();
            final int h = rect.height();
            float externalArc = Math.max(w, h) + Math.max(w - cxPosition, h - cyPosition);

            final Animator circularReveal = ViewAnimationUtils.createCircularReveal(view, cxPosition, cyPosition,
                    isShow ? 0 : externalArc, isShow ? externalArc : 0);
            circularReveal.setDuration(duration);

            return circularReveal;
        } else {
            return null;
        }
    }

    /**
     * The key is the X prefix plus the view id, so two views with the same id share a key.
     */
    private static String getScrollPositionXKey(View view) {
        return KEY_SCROLL_POSITION_X_ + view.getId();
    }

    private static String getScrollPositionYKey(View view) {
        return KEY_SCROLL_POSITION_Y_ + view.getId();
    }

    /**
     * Uses the RecyclerView's id as the bundle key. A null view passes a null manager, which is
     * only logged.
     */
    public static void saveScrollPosition(@Nullable RecyclerView rv, @Nullable Bundle outState) {
        saveScrollPosition(getLayoutManager(rv), outState, rv == null ? null : getViewBundleKey(rv));
    }

    public static void saveScrollPosition(@Nullable RecyclerView rv, @Nullable Bundle outState, String key) {
        saveScrollPosition(getLayoutManager(rv), outState, key);
    }

    /**
     * Saves the layout manager's own state under the key. For a LinearLayoutManager with no
     * completely visible item (a negative first position, as when it has no child views), nothing
     * is saved and the case is logged, so a later restore finds nothing. A null manager or null
     * saved state is logged as well.
     */
    public static void saveScrollPosition(RecyclerView.LayoutManager layoutManager, @Nullable Bundle outState, String key) {
        if (layoutManager != null) {
            boolean heavyCheck = layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() < 0;
            if (!heavyCheck) {
                final Parcelable savedState = layoutManager.onSaveInstanceState();
                if (savedState != null) {
                    outState.putParcelable(key, savedState);
                } else {
                    final String errorMessage = " could not save scroll position, savedState is null, key=" + key + " bundle=" + outState;
                    Tracer.logCallStack(errorMessage);
                }
            } else {
                final String errorMessage = " could not save scroll position, layoutManager has wrong position: "
                        + ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                Tracer.logCallStack(errorMessage);
            }
        } else {
            final String errorMessage = " could not save scroll position, layoutmanager is null";
            Tracer.logCallStack(errorMessage);
        }
    }

    /**
     * Reads back state saved by the two-argument saveScrollPosition, using the same view-id key.
     */
    public static void restoreScrollPosition(@Nullable RecyclerView rv, @Nullable Bundle state) {
        restoreScrollPosition(getLayoutManager(rv), state, rv == null ? null : getViewBundleKey(rv));
    }

    public static void restoreScrollPosition(@Nullable RecyclerView rv, @Nullable Bundle state, String key) {
        restoreScrollPosition(getLayoutManager(rv), state, key);
    }

    /**
     * A null state is treated like a missing key. A missing key or a missing manager is only
     * logged and never throws.
     */
    public static void restoreScrollPosition(RecyclerView.LayoutManager layoutManager, @Nullable Bundle state, String key) {
        Parcelable savedState = state == null ? null : state.getParcelable(key);
        if (layoutManager != null) {
            if (savedState != null) {
                layoutManager.onRestoreInstanceState(savedState);
            } else {
                Tracer.logCallStack("could not restore scroll position, saved state is null, key=" + key + " bundle=" + state);
            }
        } else {
            Tracer.logCallStack("could not restore scroll position, layoutmanager is null");
        }
    }


    /**
     * Returns the plain id string with no prefix, so resetScrollPositions doesn't remove
     * RecyclerView states saved under it.
     */
    private static String getViewBundleKey(View view) {
        return view.getId() + "";
    }

    private static RecyclerView.LayoutManager getLayoutManager(@Nullable RecyclerView rv) {
        return rv == null ? null : rv.getLayoutManager();
    }

    /**
     * Stores the raw X and Y scroll offsets as ints under id-based keys. Nothing is stored for a
     * null view or bundle.
     */
    public static void saveScrollPosition(@Nullable NestedScrollView sv, @Nullable Bundle outState) {
        if (sv != null && outState != null) {
            final int scrollPositionX = sv.getScrollX();
            final int scrollPositionY = sv.getScrollY();
            outState.putInt(getScrollPositionXKey(sv), scrollPositionX);
            outState.putInt(getScrollPositionYKey(sv), scrollPositionY);
        }
    }

    /**
     * Missing keys read as 0, and a restore runs only when at least one offset is positive, so a
     * saved (0, 0) is skipped. The smooth scroll is posted to the view's queue instead of running
     * now.
     */
    public static void restoreScrollPosition(@Nullable NestedScrollView sv, @Nullable Bundle outState) {
        if (sv != null && outState != null) {
            String scrollPositionXKey = getScrollPositionXKey(sv);
            String scrollPositionYKey = getScrollPositionYKey(sv);
            int scrollPositionX = outState.getInt(scrollPositionXKey);
            int scrollPositionY = outState.getInt(scrollPositionYKey);
            if (scrollPositionX > 0 || scrollPositionY > 0) {
                sv.post(() -> sv.smoothScrollTo(scrollPositionX, scrollPositionY));
            }
        }
    }

    /**
     * The keys are copied and the matches gathered before anything is removed, so no removal
     * happens while the bundle's own key set is being iterated. Only keys that start with the
     * shared scroll prefix are removed.
     */
    public static void resetScrollPositions(@Nullable Bundle state) {
        if (state != null) {
            Collection<String> keysWithScrollPositions = new ArrayList<>();
            Collection<String> keys = new ArrayList<>(state.keySet());
            for (String key : keys) {
                if (key != null && key.startsWith(KEY_SCROLL_POSITION_)) {
                    keysWithScrollPositions.add(key);
                }
            }
            for (String k : keysWithScrollPositions) {
                state.remove(k);
            }
        }
    }

    /**
     * Posted to the view's queue, so the jump to the top happens after the work already queued
     * there.
     */
    public static void scrollToTop(final NestedScrollView scrollView) {
        if (scrollView != null) scrollView.post(() -> scrollView.scrollTo(0, 0));
    }

    @Nullable
    private static String getTag(RecyclerView rv) {
        return rv == null ? null : KEY_SCROLL_POSITION_RECYCLERVIEW_ + rv.getId();
    }

    // запретить изменение позиции для скроллера на время отрисовки
    public static void lockScrollViewPositionForDelay(final NestedScrollView sv, long delay) {
        // Captures the current offsets, and until the delay passes, any scroll change is undone by
        // jumping back to them. The listener replaces any existing one, and removing it sets the
        // listener to null rather than restoring a previous one. new Handler() binds to the
        // calling thread's looper, so this must be called on a thread that has a looper.
        final int finalScrollPosX = sv.getScrollX();
        final int finalScrollPosY = sv.getScrollY();
        sv.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                v.scrollTo(finalScrollPosX, finalScrollPosY);
            }
        });

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sv.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
            }

        }, delay);

    }

    /**
     * Expects the TabLayout's first child to be a ViewGroup of tab views, each of them also a
     * ViewGroup. Only direct TextView children of each tab get the typeface. Nothing happens for a
     * null typeface or a TabLayout with no children.
     */
    public static void setTabLayoutTitlesTypeface(TabLayout tabLayout, Typeface typeface) {
        if (typeface != null && tabLayout != null && tabLayout.getChildCount() > 0) {
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(typeface);
                    }
                }
            }
        }
    }

    public static void applyToolbarTitle(Toolbar toolbar, CharSequence charSequence, int maxToolbarTitleSize) {
        toolbar.setTitle(charSequence);
    }

    /**
     * Null, empty or fewer-than-5-character names come back unchanged. Otherwise maxSymbols is
     * contentWidth minus three character widths: with singleCharWidthPx 10 and contentWidth 100 it
     * is 70, so a name of 70 or more characters becomes its first 70 characters plus an ellipsis.
     * A non-positive maxSymbols returns only the ellipsis.
     */
    public static CharSequence trimToolbarTitle(int singleCharWidthPx, String artname, int contentWidth) {
        if (!TextUtils.isEmpty(artname) && artname.length() >= 5) {
            int maxSymbols = contentWidth - 3 * singleCharWidthPx;
            if (artname.length() < maxSymbols) {
                return artname;
            } else {
                return maxSymbols > 0 ? artname.substring(0, maxSymbols) + "…" : "…";
            }
        } else {
            return artname;
        }
    }

    /**
     * Below KitKat, a positive width and height are used in place of isLaidOut.
     */
    public static boolean isLaidOut(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return view.isLaidOut();
        } else {
            return view.getWidth() > 0 && view.getHeight() > 0;
        }
    }

    /**
     * Runs the task at once if the view is laid out; otherwise it runs once on the next global
     * layout. The listener is removed through the stored observer if that is still alive, or else
     * through the view's current observer, because a ViewTreeObserver can be replaced when the
     * view is attached and removing from a dead one throws.
     */
    public static void onLaidOut(final View view, final Runnable runnable) {
        if (isLaidOut(view)) {
            runnable.run();
        } else {
            final ViewTreeObserver observer = view.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final ViewTreeObserver runOnUiThreadObserver;
                    runOnUiThreadObserver = observer.isAlive() ? observer : view.getViewTreeObserver();
                    runOnUiThreadObserver.removeOnGlobalLayoutListener(this);
                    runnable.run();
                }
            });
        }
    }

    /**
     * Multiplies by the display density and truncates: 10 dp at density 2.625 gives 26.25,
     * returned as 26.
     */
    public static int pxFromDp(Resources res, float size) {
        return (int) (size * res.getDisplayMetrics().density);
    }

    /**
     * Truncates like pxFromDp but converts through TypedValue.
     */
    public static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Converts through TypedValue, which also applies the user's font scale, then truncates.
     */
    public static int sp(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Looks up the attribute id by name in the app's own package and returns its resolved raw data
     * as an int. It returns −1 when the theme is null or no attribute with that name exists.
     */
    public static int themeIntAttr(Context context, String name) {
        Resources.Theme theme = context.getTheme();
        if (theme != null) {
            TypedValue typedvalueattr = new TypedValue();
            int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
            if (id != 0) {
                theme.resolveAttribute(id, typedvalueattr, true);
                return (int) typedvalueattr.data;
            }
        }
        return -1;
    }

    /**
     * Uses Context.getColor from Marshmallow on and Resources.getColor below that.
     */
    public static int getColor(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(resId);
        } else {
            return context.getResources().getColor(resId);
        }
    }

    /**
     * A view animation that moves only the drawing, not the layout position, between the two Y
     * deltas; fillAfter keeps the end offset after it finishes. The view becomes visible when the
     * animation starts and takes endVisibleState when it ends.
     */
    public static void translateViewWithAnimation(final View translateView, int fromYDelta, int toYDelta,
                                                  final int endVisibleState, int duration) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, fromYDelta, toYDelta);
        translateAnimation.setDuration(duration);
        translateAnimation.setFillAfter(true);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                translateView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                translateView.setVisibility(endVisibleState);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        translateView.startAnimation(translateAnimation);
    }

    /**
     * Makes the view visible, then animates its layout height from the current height to heightTo
     * with deceleration, requesting layout on each frame. The animator is returned so the caller
     * can cancel it, and the optional listener receives its events.
     */
    public static Animator expand(final View view, final long duration, final int heightTo, final Animator.AnimatorListener listener) {
        final int heightFrom = view.getHeight();
        view.setVisibility(View.VISIBLE);
        final ValueAnimator anim = ValueAnimator.ofInt(heightFrom, heightTo);
        anim.addUpdateListener(valueAnimator -> {
            view.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
            view.requestLayout();
        });
        if (listener != null) {
            anim.addListener(listener);
        }
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(duration);
        anim.start();
        return anim;
    }

    /**
     * Animates the layout height from the current height to heightTo. The view becomes INVISIBLE
     * on the first frame whose integer value equals heightTo.
     */
    public static Animator collapse(final View view, final long duration, final int heightTo) {
        ValueAnimator anim = ValueAnimator.ofInt(view.getHeight(), heightTo);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(valueAnimator -> {
            view.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
            view.requestLayout();
            if ((Integer) valueAnimator.getAnimatedValue() == heightTo) {
                view.setVisibility(View.INVISIBLE);
            }
        });
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(duration);
        anim.start();
        return anim;
    }

    /**
     * Spans the link over the whole current text and enables LinkMovementMethod so the link
     * receives taps. With a null link, the text is set back as a plain copy and the movement
     * method isn't changed.
     */
    public static void setTextViewLinkClickable(@NonNull TextView view, @Nullable ClickableSpan link) {
        final SpannableStringBuilder sb = new SpannableStringBuilder(view.getText());
        if (link != null) {
            sb.setSpan(link, 0, sb.length(), 0);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        view.setText(sb);
    }

    /**
     * Animates scale X and Y from their current values to scale and back, repeating without end.
     * The animator isn't returned, so the caller gets no handle on it from here.
     */
    public static void setPulseAnimation(View view, float scale, long duration) {
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", scale),
                PropertyValuesHolder.ofFloat("scaleY", scale));
        scaleDown.setDuration(duration);
        scaleDown.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleDown.setRepeatCount(ObjectAnimator.INFINITE);
        scaleDown.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDown.start();
    }

    /**
     * Replaces the layout params with plain ViewGroup params, so margins and any parent-specific
     * params are lost.
     */
    public static void setMatchParentWidth(View view) {
        if (view == null) return;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Runs the task once before the next draw. The listener removes itself first, and returning
     * true lets that draw go ahead. The task is run through Assert.safelyRunTask.
     */
    public static void runOnPreDraw(final View view, final Runnable task) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                Assert.safelyRunTask(task);
                return true;
            }
        });
    }

    public static void runAfterRecyclerViewSafe(final RecyclerView rv, final Runnable runnable) {
        runAfterRecyclerViewSafe(rv, runnable, System.currentTimeMillis());
    }

    /**
     * While the RecyclerView is computing layout and less than 5 s have passed since startTime,
     * the call re-posts itself on the main handler; otherwise the runnable runs now. Each repost
     * goes through the public overload, which takes the current time as a new start.
     */
    private static void runAfterRecyclerViewSafe(final RecyclerView rv, final Runnable runnable, final long startTime) {
        if (rv.isComputingLayout() && !DateUtils.isDelayExpired(startTime, RECYCLE_VIEW_MAX_COMPUTE_AWAIT_TIME)) {
            ThreadUtils.MAIN_THREAD_HANDLER.post(() -> runAfterRecyclerViewSafe(rv, runnable));
        } else {
            runnable.run();
        }
    }


    /**
     * Clamps alpha to the range 0 to 1 and scales the color's existing alpha byte by it, leaving
     * RGB unchanged. For example, 0x80FF0000 with 0.5 gives an alpha of 128 × 0.5 = 64, so the
     * result is 0x40FF0000.
     */
    public static int setAlpha(int color, float alpha) {
        if (alpha > 1f) {
            alpha = 1f;
        } else if (alpha <= 0f) {
            alpha = 0f;
        }
        int alphaByte = (int) ((color >>> 24) * alpha);

        return (color & 0x00FFFFFF) | (alphaByte << 24);
    }

    /**
     * Checked when asyncRequestFocus's delayed request fires; returning false cancels the request.
     */
    public interface FocusChecker {
        boolean hasFocus();
    }

    /**
     * Receives a view and its width and height once known. measureViewPost can call it with zero
     * sizes when no positive size appears.
     */
    public interface ViewMeasuredListener {
        void onViewMeasured(View view, int width, int height);
    }

    /**
     * Called with a link's URL in place of opening it.
     */
    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }
}
