/*
 * FrameLayout whose requestRectangleOnScreen does nothing and returns false, so this view never
 * asks its ancestors to scroll a rectangle into view.
 */
package ru.valvonex.tools.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class NonScrollFrameLayout extends FrameLayout {

    public NonScrollFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean requestRectangleOnScreen(Rect rectangle, boolean immediate) {
        return false;
    }
}
