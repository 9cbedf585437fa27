/*
 * Builds an untitled dialog holding only a spinner and counts show() calls against hide() calls.
 */
package com.brimevo.divantv.etc;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Progress spinner shown while requests run. Requests sharing one dialog each call show() and
 * hide(); it disappears when the last of them has hidden it, or at once on forceHide() (and on
 * every hide() when force hide is enabled). Hiding does not dismiss, so a dismiss listener only
 * hears a cancel or the final dismiss().
 */
public class WaitDialog extends Dialog {
    private final Activity mActivity;
    private boolean mForceHideEnabled;
    private int mShowCount;

    public WaitDialog(Activity activity, boolean forceHideEnabled) {
        super(activity);
        mActivity = activity;
        mForceHideEnabled = forceHideEnabled;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(activity));
        // A transparent window background leaves only the spinner visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setForceHideEnabled(boolean forceHideEnabled) {
        mForceHideEnabled = forceHideEnabled;
    }

    @Override
    public void show() {
        // A finishing activity gets neither the dialog nor a count.
        if (mActivity.isFinishing())
            return;
        mShowCount++;
        // Repeated shows only raise the count. Example: two requests call show(), count 2; the
        // first hide() leaves 1 and the dialog up, the second reaches 0 and hides it.
        if (!isShowing())
            super.show();
    }

    @Override
    public void hide() {
        // Never drops below zero, so an extra hide() cannot make a later show() need two hides.
        if (mShowCount > 0)
            mShowCount--;
        if (mShowCount == 0 || mForceHideEnabled)
            forceHide();
    }

    public void forceHide() {
        // Resets the count so the next show() starts a fresh round.
        mShowCount = 0;
        if (isShowing())
            super.hide();
    }

    @Override
    public void dismiss() {
        // Zeroed so a dismissed dialog shown again counts from scratch.
        mShowCount = 0;
        super.dismiss();
    }
}
