/*
 * Shows image cards in the icon card theme whose image background fades in when the card gains
 * focus and fades out when it loses it.
 */
package com.brimevo.divantv.presenters;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.ImageCardView;
import android.view.View;
import android.widget.ImageView;

import com.brimevo.divantv.R;

public class IconCardPresenter extends ImageCardViewPresenter {

    private final static int ANIMATION_DURATION = 200;

    public IconCardPresenter(Context context) {
        super(context, R.style.IconCardTheme);
    }

    @Override
    protected ImageCardView onCreateView() {
        ImageCardView imageCardView = super.onCreateView();

        final ImageView image = imageCardView.getMainImageView();
        image.setBackgroundResource(R.drawable.icon_focused);
        // The focus highlight starts fully transparent, so an unfocused card shows no background.
        image.getBackground().setAlpha(0);

        imageCardView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                animateIconBackground(image.getBackground(), hasFocus);
            }
        });

        return imageCardView;
    }

    /**
     * Animates the drawable's alpha between 0 and 255 over 200 ms; each call starts from its fixed
     * start value, so a focus change in the middle of a fade jumps before fading.
     */
    private void animateIconBackground(Drawable background, boolean hasFocus) {
        if (hasFocus) {
            ObjectAnimator.ofInt(background, "alpha", 0, 255)
                    .setDuration(ANIMATION_DURATION)
                    .start();
        } else {
            ObjectAnimator.ofInt(background, "alpha", 255, 0)
                    .setDuration(ANIMATION_DURATION)
                    .start();
        }
    }
}
