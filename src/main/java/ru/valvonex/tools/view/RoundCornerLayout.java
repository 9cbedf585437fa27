package ru.valvonex.tools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ru.valvonex.tools.R;

/**
 * <p>
 * {@link RoundCornerLayout} is a generic container that clip off it's corner with defined radius.
 * </p>
 * <p>
 * Use {@link ru.valvonex.tools.R.attr#iviRadius} attribute to specify a corner's radius
 * of the layout. Either a dimension value or resource id is accepted. You can specify
 * radius for all corners, and then the layout will be clipped. If radius is 0dp, then
 * it ignored
 */
public final class RoundCornerLayout extends FrameLayout
{
    /**
     * Sentinel returned by getResourceId when the attribute is not a resource reference.
     */
    static final int NO_RESOURCES_ID = -1;
    private int mRadius;
    private Paint mPaint;
    private Path mClipPath;

    public RoundCornerLayout(Context context)
    {
        super(context);
        init(context, null);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    @SuppressWarnings("deprecation")
    public void init(Context context, AttributeSet attrs)
    {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.WHITE);

        // read attribute
        if(attrs != null)
        {
            // The styled array must be recycled whether or not reading succeeds, which is why
            // recycling is in the finally block.
            final TypedArray attrsArray = context.obtainStyledAttributes(attrs,
                    R.styleable.RoundCornerLayout);
            try
            {
                int resId =
                        attrsArray.getResourceId(R.styleable.RoundCornerLayout_iviRadius, NO_RESOURCES_ID);
                // A plain dimension value has no resource id, so it is read directly. A reference
                // is resolved through the resources instead.
                if(resId == NO_RESOURCES_ID)
                {
                    mRadius = attrsArray
                            .getDimensionPixelSize(R.styleable.RoundCornerLayout_iviRadius, 0);
                }
                else
                {
                    mRadius = getResources().getDimensionPixelSize(resId);
                }
            }
            catch(Exception ex)
            {
                // If reading fails, the radius stays 0, which gives square corners.
                ex.printStackTrace();
            }
            finally
            {
                attrsArray.recycle();
            }
        }
    }

    @Override
    public void setBackgroundColor(final int color)
    {
        // The color is only stored on the paint. The paint does not draw anything in this class.
        mPaint.setColor(color);
        postInvalidate();
    }

    private void calculateLayout()
    {
        mClipPath = new Path();
        final RectF clipRect = new RectF();
        // The measured size is used so the path matches the bounds that were just laid out.
        clipRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        mClipPath.addRoundRect(clipRect, mRadius, mRadius, Path.Direction.CW);
    }

    @Override
    protected void onLayout(boolean changed,
                            int left,
                            int top,
                            int right,
                            int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // The path is rebuilt only when the bounds change. A new radius would not take effect
        // without a layout change.
        if(changed)
        {
            calculateLayout();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        // Clipping before the children draw trims them to the rounded rectangle. mClipPath is
        // built here if no changed layout has set it yet.
        if(mClipPath == null)
        {
            calculateLayout();
        }
        canvas.clipPath(mClipPath);
        super.dispatchDraw(canvas);
    }
}
