/*
 * A card with a name and an image. The constructor inflates the layout and installs a focus
 * listener that swaps background drawables on the container and the image. updateUi sets the name
 * and loads the card image with Glide.
 */
package com.brimevo.divantv.presenters.views;

import android.content.Context;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.models.Movie;
import com.bumptech.glide.Glide;

public class CharacterCardView extends BaseCardView {

    public CharacterCardView(Context context) {
        super(context, null, R.style.CharacterCardStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.character_card, this);
        // The listener looks up both views again on every focus change.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean isFocused) {
                ImageView imageView = (ImageView) findViewById(R.id.main_image);
                View container = findViewById(R.id.container);
                // When focused, both views use character_focused. When unfocused, the container
                // gets the padded variant and the image gets the plain one.
                if (isFocused) {
                    container.setBackgroundResource(R.drawable.character_focused);
                    imageView.setBackgroundResource(R.drawable.character_focused);
                } else {
                    container.setBackgroundResource(R.drawable.character_not_focused_padding);
                    imageView.setBackgroundResource(R.drawable.character_not_focused);
                }
            }
        });
        setFocusable(true);
    }

    public void updateUi(Movie movie) {
        TextView mNameText = (TextView) findViewById(R.id.primary_text);
        ImageView mImageView = (ImageView) findViewById(R.id.main_image);
        mNameText.setText(movie.getmTitle());

        if (movie != null) {
            String url = movie.getCardImageUrl();
            // The card image is loaded as a bitmap, scoped to this view's context.
            Glide.with(getContext())
                    .load(url)
                    .asBitmap()
                    .into(mImageView);
        }

    }

}
