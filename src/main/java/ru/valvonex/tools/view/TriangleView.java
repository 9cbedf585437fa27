/*
 * Fills one triangle inside this view's bounds, in a colour and a position read from XML
 * attributes. init prepares a fill Paint and reads the two attributes. Each layout pass rebuilds
 * the triangle's Path from the measured size, and onDraw fills that path. The position code picks
 * which triangle is built.
 */
package ru.valvonex.tools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import ru.valvonex.tools.R;

public class TriangleView extends View{

    /**
     * Position codes compared with the integer read from iviTrianglePosition. The four corner
     * codes fill half of the view's rectangle, cut along a diagonal. The two centre codes build an
     * isosceles triangle whose apex sits at the middle of the top or bottom edge.
     */
    private static final int TOP_LEFT = 0;
    private static final int TOP_RIGHT = 1;
    private static final int BOTTOM_LEFT = 2;
    private static final int BOTTOM_RIGHT = 3;
    private static final int TOP_CENTER = 4;
    private static final int BOTTOM_CENTER = 5;

    /**
     * Sentinel from getResourceId meaning the colour attribute is not a resource reference, so
     * init falls back to reading it as a literal colour.
     */
    static final int NO_RESOURCES_ID = -1;
    private static final int DEFAULT_COLOR = -1;
    private static final int DEFAULT_POSITION = TOP_LEFT;

    private Path            mTrianglePath;
    private Paint           mPaint;
    private int             mTrianglePosition = DEFAULT_POSITION;

    public TriangleView(Context context) {
        super(context);
        init(context, null);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The Paint is an anti-aliased fill. Any exception while reading attributes is printed and the
     * values set so far are kept, and the finally block recycles the TypedArray in every case.
     */
    private void init(Context context, AttributeSet attrs) {
        mPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(DEFAULT_COLOR);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        if (attrs != null) {
            final TypedArray typedArr = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
            try {
                // A colour given as a resource reference is resolved through ContextCompat;
                // otherwise the attribute is read directly as a colour value with DEFAULT_COLOR as
                // fallback.
                int resId = typedArr.getResourceId(R.styleable.TriangleView_iviTriangleColor, NO_RESOURCES_ID);
                if (resId == NO_RESOURCES_ID) {
                    mPaint.setColor(typedArr.getColor(R.styleable.TriangleView_iviTriangleColor, DEFAULT_COLOR));
                } else {
                    mPaint.setColor(ContextCompat.getColor(context, resId));
                }
                // A value outside 0..5 matches no case in initPath, so the path stays empty and
                // nothing is drawn.
                mTrianglePosition = typedArr.getInt(R.styleable.TriangleView_iviTrianglePosition, DEFAULT_POSITION);
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                typedArr.recycle();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Rebuilt on every layout so the triangle follows the current measured size in absolute
        // pixels.
        initPath(mTrianglePosition);
    }

    private void initPath(int trianglePosition) {
        mTrianglePath = new Path();

        // Example: a 100x40 view with TOP_CENTER gives the points (0,40), (50,0), (100,40).
        // Integer division truncates, so a width of 101 still puts the apex at x 50.
        final int realWidth = getMeasuredWidth();
        final int realHeight = getMeasuredHeight();
        switch (trianglePosition) {
            case TOP_LEFT:
                // Right angle at the top-left corner, with the long edge from the top-right to the
                // bottom-left corner.
                mTrianglePath.moveTo(0, 0);
                mTrianglePath.lineTo(realWidth, 0);
                mTrianglePath.lineTo(0, realHeight);
                mTrianglePath.lineTo(0, 0);
                break;
            case TOP_RIGHT:
                mTrianglePath.moveTo(0, 0);
                mTrianglePath.lineTo(realWidth, 0);
                mTrianglePath.lineTo(realWidth, realHeight);
                mTrianglePath.lineTo(0, 0);
                break;
            case BOTTOM_LEFT:
                mTrianglePath.moveTo(0, 0);
                mTrianglePath.lineTo(realWidth, realHeight);
                mTrianglePath.lineTo(0, realHeight);
                mTrianglePath.lineTo(0, 0);
                break;
            case BOTTOM_RIGHT:
                mTrianglePath.moveTo(realWidth, 0);
                mTrianglePath.lineTo(realWidth, realHeight);
                mTrianglePath.lineTo(0, realHeight);
                mTrianglePath.moveTo(realWidth, 0);
                break;
            case TOP_CENTER:
                mTrianglePath.moveTo(0, realHeight);
                mTrianglePath.lineTo(realWidth / 2, 0);
                mTrianglePath.lineTo(realWidth, realHeight);
                mTrianglePath.lineTo(0, realHeight);
                break;
            case BOTTOM_CENTER:
                mTrianglePath.moveTo(0, 0);
                mTrianglePath.lineTo(realWidth / 2, realHeight);
                mTrianglePath.lineTo(realWidth, 0);
                mTrianglePath.lineTo(0, 0);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is filled before super.onDraw, so anything the base View draws lies on top of
        // it.
        canvas.drawPath(mTrianglePath, mPaint);
        super.onDraw(canvas);
    }



}
