/*
 * Wraps another Drawable and, after drawing it, draws a rectangular border of doubled one-pixel
 * lines in its own paint color, inset by the padding. Almost every other Drawable call is
 * forwarded to the wrapped drawable, so state, alpha, color filter, opacity and sizes all come
 * from it. setBounds and setVisible act on both the wrapper and the wrapped drawable. The border
 * is painted with a separate Paint, so alpha and color filter changes, which go only to the
 * wrapped drawable, leave the border unchanged.
 */
package ru.valvonex.tools.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

/**
 * Демонстративный класс обертки Drawable с выставленным оверлеем
 */
public class DrawableWrapper extends Drawable {

    /**
     * The wrapped drawable; draw, bounds reads and most state calls go to it.
     */
    private final Drawable mDrawable;
    /**
     * Used only for the border lines; its color is set once in the constructor.
     */
    private final Paint mPaint;
    /**
     * Inset in pixels for every border line, taken from coordinate 0 for the top and left lines
     * and from the bounds' right and bottom for the other two.
     */
    private float mPadding = 0;

    public DrawableWrapper(Drawable drawable, int color, float padding) {
        mDrawable = drawable;
        mPaint = new Paint();
        mPaint.setColor(color);
        mPadding = padding;
    }

    public DrawableWrapper(Drawable drawable) {
        // 0xffff0000 is ARGB for fully opaque red; the border sits with no inset.
        this(drawable, 0xffff0000, 0);
    }

    @Override
    public void draw(Canvas canvas) {
        // The wrapped drawable is drawn first, so the border lines end up over it.
        mDrawable.draw(canvas);

        // Only right and bottom are read; setBounds keeps these equal to the wrapper's own bounds.
        final Rect bounds = mDrawable.getBounds();
        final int bottom = bounds.bottom;
        final int right = bounds.right;

        // Top edge: a horizontal line at y = padding from x = padding to right - padding. With
        // right 100 and padding 4 it runs from (4,4) to (96,4).
        float left = mPadding;
        float top = mPadding;
        float right_ = right - mPadding;
        float bottom_ = top;
        canvas.drawLine(left, top, right_, bottom_, mPaint);

        // Second top line, one pixel lower at y = 5 in that example, so the edge is two lines
        // thick.
        left += 0;
        top += 1;
        right_ += 0;
        bottom_ += 1;
        canvas.drawLine(left, top, right_, bottom_, mPaint);

        // Right edge: the extra 1 puts the line in the last pixel column inside right. With right
        // 100 and padding 4 it is x = 95, from y = 4 to bottom - 4.
        left = right - 1 - mPadding;
        top = mPadding;
        right_ = right - 1 - mPadding;
        bottom_ = bottom - mPadding;
        canvas.drawLine(left, top, right_, bottom_, mPaint);

        // Second right line, one pixel further in at x = 94 in that example.
        left -= 1;
        top -= 0;
        right_ -= 1;
        bottom_ -= 0;
        canvas.drawLine(left, top, right_, bottom_, mPaint);

        // Left edge at x = padding, from y = padding to bottom - padding.
        left = mPadding;
        top = mPadding;
        right_ = mPadding;
        bottom_ = bottom - mPadding;
        canvas.drawLine(left, top, right_, bottom_, mPaint);

        // Second left line, one pixel further in.
        left += 1;
        top += 0;
        right_ += 1;
        bottom_ += 0;
        canvas.drawLine(left, top, right_, bottom_, mPaint);

        // Bottom edge at y = bottom - 1 - padding, the last pixel row inside the inset.
        left = mPadding;
        top = bottom - 1 - mPadding;
        right_ = right - mPadding;
        bottom_ = bottom - 1 - mPadding;
        canvas.drawLine(left, top, right_, bottom_, mPaint);

        // Second bottom line, one pixel higher.
        left += 0;
        top -= 1;
        right_ += 0;
        bottom_ -= 1;
        canvas.drawLine(left, top, right_, bottom_, mPaint);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Both rectangles are kept equal, so draw can read the border limits from the wrapped
        // drawable.
        super.setBounds(left, top, right, bottom);
        mDrawable.setBounds(left, top, right, bottom);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        // Changing configurations are stored and read only on the wrapped drawable, never on the
        // wrapper itself.
        mDrawable.setChangingConfigurations(configs);
    }

    @Override
    public int getChangingConfigurations() {
        return mDrawable.getChangingConfigurations();
    }

    @Override
    public void setDither(boolean dither) {
        mDrawable.setDither(dither);
    }

    @Override
    public void setFilterBitmap(boolean filterBitmap) {
        mDrawable.setFilterBitmap(filterBitmap);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter reach only the wrapped drawable; the border keeps mPaint's color.
        mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mDrawable.setColorFilter(cf);
    }

    @Override
    public boolean isStateful() {
        return mDrawable.isStateful();
    }

    @Override
    public boolean setState(int[] stateSet) {
        return mDrawable.setState(stateSet);
    }

    @Override
    public int[] getState() {
        return mDrawable.getState();
    }

    @Override
    public Drawable getCurrent() {
        return mDrawable.getCurrent();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean result = super.setVisible(visible, restart);
        // Because || short-circuits, the wrapped drawable's setVisible runs only when super
        // returns false; when super reports a change, the wrapped call is not made.
        result = result || mDrawable.setVisible(visible, restart);
        return result;
    }

    @Override
    public int getOpacity() {
        // Opacity, transparent region, intrinsic and minimum sizes and padding are the wrapped
        // drawable's values, so the border adds nothing to them.
        return mDrawable.getOpacity();
    }

    @Override
    public Region getTransparentRegion() {
        return mDrawable.getTransparentRegion();
    }

    @Override
    public int getIntrinsicWidth() {
        return mDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }

    @Override
    public int getMinimumWidth() {
        return mDrawable.getMinimumWidth();
    }

    @Override
    public int getMinimumHeight() {
        return mDrawable.getMinimumHeight();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return mDrawable.getPadding(padding);
    }

}
