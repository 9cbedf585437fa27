/*
 * Builds a four-corner filled polygon from the drawable's bounds, with the left edge, the right
 * edge or both slanted according to the side chosen at construction. onBoundsChange rebuilds the
 * path on every bounds change, and the parent class draws that path with the anti-aliased fill
 * paint returned here. Until bounds have been set at least once, the path is null.
 */
package ru.valvonex.tools.drawable;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Filled drawable with inclined edge.
 */
public class InclineDrawable extends PathDrawable {

    /**
     * Values of InclineSide. Any other value matches no case in the switch, which leaves the new
     * path empty.
     */
    public static final int INCLINE_LEFT = 0;
    public static final int INCLINE_RIGHT = 1;
    public static final int INCLINE_BOTH = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath;

    /**
     * Horizontal offset, in pixels, of the slanted end of each inclined edge.
     */
    private final int mInclinePadding;
    private final int mInclineSide;

    public InclineDrawable(final int color, final int paddingPx, final @InclineSide int inclineSide) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(color);
        mPaint.setStrokeJoin(Paint.Join.ROUND);

        mInclineSide = inclineSide;
        mInclinePadding = paddingPx;
    }

    @Override
    protected void onBoundsChange(final Rect bounds) {
        super.onBoundsChange(bounds);

        mPath = new Path();

        switch (mInclineSide) {

            case INCLINE_LEFT:
                // The top-left corner moves right by the padding, slanting the left edge. For
                // example, padding 20 on bounds 0,0,200,100 gives the corners (20,0), (200,0),
                // (200,100), (0,100).
                mPath.moveTo(mInclinePadding, 0);
                mPath.lineTo(bounds.right, 0);
                mPath.lineTo(bounds.right, bounds.bottom);
                mPath.lineTo(0, bounds.bottom);
                break;

            case INCLINE_RIGHT:
                mPath.moveTo(0, 0);
                mPath.lineTo(bounds.right, 0);
                // The bottom-right corner moves left by the padding, so the right edge slants
                // inward toward the bottom.
                mPath.lineTo(bounds.right - mInclinePadding, bounds.bottom);
                mPath.lineTo(0, bounds.bottom);
                break;

            case INCLINE_BOTH:
                // Both shifts together give a parallelogram. For example, padding 20 on bounds
                // 0,0,200,100 gives (20,0), (200,0), (180,100), (0,100).
                mPath.moveTo(mInclinePadding, 0);
                mPath.lineTo(bounds.right, 0);
                mPath.lineTo(bounds.right - mInclinePadding, bounds.bottom);
                mPath.lineTo(0, bounds.bottom);
                break;
        }
    }

    @Override
    protected Paint getDrawablePaint() {
        return mPaint;
    }

    @Override
    protected Path getDrawablePath() {
        return mPath;
    }

    /**
     * Only the paint changes, and the path is left as it is, so the new color shows on the next
     * draw.
     */
    @Override
    protected void setDrawableColor(int color) {
        mPaint.setColor(color);
    }

    @IntDef({INCLINE_BOTH, INCLINE_LEFT, INCLINE_RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface InclineSide {}

}
