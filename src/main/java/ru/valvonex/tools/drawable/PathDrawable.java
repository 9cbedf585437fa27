/*
 * Base for drawables made of one Path filled or stroked with one Paint. draw asks the subclass for
 * both on every call, so a subclass can rebuild its path, for example when its bounds change, or
 * change its paint color between draws.
 */
package ru.valvonex.tools.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Class for any path-shaped drawable
 */
abstract class PathDrawable extends Drawable {

    /**
     * Fully transparent color constant that subclasses can use.
     */
    protected static final int DEFAULT_COLOR = Color.TRANSPARENT;

    @Override
    public void draw(@NonNull final Canvas canvas) {
        canvas.drawPath(getDrawablePath(), getDrawablePaint());
    }

    protected abstract void setDrawableColor(int color);

    protected abstract Paint getDrawablePaint();

    protected abstract Path getDrawablePath();

    /**
     * Alpha and color filter requests are ignored, and getOpacity reports TRANSLUCENT whatever the
     * paint color is.
     */
    @Override
    public void setAlpha(int alpha) {}

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {}

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

}
