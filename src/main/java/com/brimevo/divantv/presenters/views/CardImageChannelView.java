/*
 * An ImageCardView subclass that adds no behaviour: each of its four constructors passes its
 * arguments straight to the matching ImageCardView constructor.
 */
package com.brimevo.divantv.presenters.views;

import android.content.Context;
import androidx.leanback.widget.ImageCardView;
import android.util.AttributeSet;

public class CardImageChannelView extends ImageCardView {
    public CardImageChannelView(Context context, int styleResId) {
        super(context, styleResId);
    }

    public CardImageChannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardImageChannelView(Context context) {
        super(context);
    }

    public CardImageChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
