/*
 * Leanback card filled from a Movie: the description as title text, the card image loaded by Glide
 * as a bitmap, and a demo badge when the movie is locked. The constructor inflates the channels
 * card layout into the card and makes it focusable, so updateUi can run right after construction.
 */
package com.brimevo.divantv.presenters.views;

import android.content.Context;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.models.Movie;
import com.bumptech.glide.Glide;

public class TextCardView extends BaseCardView {

    public TextCardView(Context context) {
        super(context);

        LayoutInflater.from(getContext()).inflate(R.layout.channels_card_view, this);

        setFocusable(true);
    }


    public void updateUi(Movie movie) {
        ((TextView)findViewById(R.id.title_text)).setText(movie.getDesc());

        ImageView imgView = (ImageView) findViewById(R.id.main_image);
        ImageView iconAccess = (ImageView) findViewById(R.id.icon_access);

        Glide.with(getContext())
                .load(movie.getCardImageUrl())
                .asBitmap()
                .into(imgView);

        // Clearing the badge for unlocked movies removes one left by an earlier updateUi call on
        // this card.
        if (movie.isLocked()){
            iconAccess.setImageDrawable(getContext().getDrawable(R.drawable.ic_demo_vect));
        } else {
            iconAccess.setImageDrawable(null);
        }

    }
}
