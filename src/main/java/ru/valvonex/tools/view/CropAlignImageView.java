/*
 * Image view that scales its drawable to fill the content height and, when the scaled image is
 * wider than the content area, shifts it so the chosen edge stays visible. The alignment is read
 * from XML in init. The matrix is recalculated after every layout and every setImageBitmap. The
 * MATRIX scale type makes the view draw with that matrix.
 */
package ru.valvonex.tools.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import androidx.annotation.IntDef;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.valvonex.tools.R;

/**
 * Image view with configured position alignment
 */
public final class CropAlignImageView extends AppCompatImageView {

    /**
     * Image align
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ImageAlign.LEFT_TOP, ImageAlign.RIGHT_TOP})
    public @interface ImageAlign {
        int LEFT_TOP = 0;
        int RIGHT_TOP = 1;
    }

    /**
     * Default align for image view
     */
    private static final int DEFAULT_ALIGN = ImageAlign.LEFT_TOP;

    /**
     * Align for image
     */
    private int mImageAlign = DEFAULT_ALIGN;

    public CropAlignImageView(Context context) {
        super(context);
        init(context, null);
    }

    public CropAlignImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CropAlignImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recalculated after layout because the size used by calculateMatrix is only final then.
        calculateMatrix();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new bitmap changes the intrinsic size, so the scale and offset are redone.
        calculateMatrix();
    }

    protected void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CropAlignImageView);
            try {
                // A value other than LEFT_TOP or RIGHT_TOP matches no case in calculateMatrix,
                // leaves dx at 0 and behaves like LEFT_TOP.
                mImageAlign = typedArray.getInt(R.styleable.CropAlignImageView_iviImageAlign, DEFAULT_ALIGN);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Recycled in finally so the TypedArray is released even if reading fails.
                typedArray.recycle();
            }
        }
        // Without the MATRIX scale type, the matrix set in calculateMatrix would not be used for
        // drawing.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Recalculates matrix for the current image position
     */
    private void calculateMatrix() {
        final Drawable drawable = getDrawable();
        // With no drawable the current matrix is left as is.
        if (drawable == null) {
            return;
        }

        final Matrix imageMatrix = getImageMatrix();
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight() - getPaddingTop() - getPaddingBottom();
        final int nativeWidth = drawable.getIntrinsicWidth();
        // The image is scaled uniformly so its height fills the content height. Example: content
        // 600x400 and a drawable 800x200 give ratio 2 and targetWidth 1600.
        final float ratio = (float) height / drawable.getIntrinsicHeight();
        final float targetWidth = nativeWidth * ratio;

        // An image no wider than the view keeps dx 0 and stays at the left edge.
        int dx = 0;
        // change image align only when target width is greater than view width
        if (targetWidth > width) {
            switch (mImageAlign) {
                case ImageAlign.LEFT_TOP:
                    dx = 0;
                    break;
                case ImageAlign.RIGHT_TOP:
                    // Negative offset, so the image's right edge meets the view's right edge.
                    // Continuing the example: 600 - 1600 = -1000.
                    dx = width - (int) targetWidth;
                    break;
            }
        }
        // setScale replaces the whole matrix, so repeated calls do not pile up; postTranslate then
        // shifts in view pixels after scaling.
        imageMatrix.setScale(ratio, ratio);
        imageMatrix.postTranslate(dx, 0);
        setImageMatrix(imageMatrix);
    }
}
