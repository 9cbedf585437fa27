/*
 * A card that shows one banner image stretched to the full screen width. The constructor inflates
 * the banner layout. updateUi resizes the image view and then loads the movie's card image with
 * Picasso, showing a placeholder until it arrives.
 */
package com.brimevo.divantv.presenters.views;

import android.content.Context;
import androidx.leanback.widget.BaseCardView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brimevo.divantv.App;
import com.brimevo.divantv.R;
import com.brimevo.divantv.models.Movie;
import com.squareup.picasso.Picasso;

public class BannerCardView extends BaseCardView {

    public BannerCardView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.banner_layout, this);
        setFocusable(true);
    }

    public void updateUi(Movie movie) {
        ImageView imageView = (ImageView) findViewById(R.id.main_image);

        int width = getResources().getDisplayMetrics().widthPixels;
        // The height keeps a 500:1920 ratio to the width. For example, a width of 1280 gives
        // 500*1280/1920 = 333. Multiplying before dividing avoids losing precision to integer
        // division.
        int height = 500 * width / 1920;
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        imageView.setLayoutParams(lp);

        String imageUrl = movie.getCardImageUrl();
        // The load is scoped to the application context rather than the view's context.
        Picasso.with(App.getAppContext())
                .load(imageUrl)
                .placeholder(R.drawable.banner_placeholder)
                .into(imageView);
    }

}
