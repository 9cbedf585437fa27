/*
 * Image view whose requestRectangleOnScreen does nothing and returns false, so this view never
 * asks its ancestors to scroll a rectangle into view.
 */
package ru.valvonex.tools.view;

import android.content.Context;
import android.graphics.Rect;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

public final class NonScrollImageView extends AppCompatImageView {

    public NonScrollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean requestRectangleOnScreen(Rect rectangle, boolean immediate) {
        return false;
    }
}
