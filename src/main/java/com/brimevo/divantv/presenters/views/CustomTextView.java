/*
 * A TextView that turns off horizontal fading edges whenever it draws. The four constructors pass
 * through to TextView. onDraw draws normally and then disables the fading edge, so the setting is
 * reapplied even if it was enabled from XML or code earlier.
 */
package com.brimevo.divantv.presenters.views;

import android.content.Context;
import android.graphics.Canvas;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.setHorizontalFadingEdgeEnabled(false);
    }
}
