/*
 * Base presenter for leanback ImageCardView cards. It builds cards with a fixed 480x360 main
 * image, and binds a Movie by setting its title, a content line and a bitmap that Glide loads from
 * the card image URL.
 */
package com.brimevo.divantv.presenters;

import android.content.Context;
import androidx.leanback.widget.ImageCardView;
import android.view.ContextThemeWrapper;

import com.brimevo.divantv.R;
import com.brimevo.divantv.models.Movie;
import com.bumptech.glide.Glide;

public class ImageCardViewPresenter extends AbstractCardPresenter<ImageCardView> {

    /**
     * Dimensions of the card's main image.
     */
    private static final int CARD_WIDTH = 480;
    private static final int CARD_HEIGHT = 360;

    public ImageCardViewPresenter(Context context) {
        this(context, R.style.DefaultCardTheme);
    }

    public ImageCardViewPresenter(Context context, int cardThemeResId) {
        // Wrapping the context applies the card theme to every card created from getContext().
        super(new ContextThemeWrapper(context, cardThemeResId));
    }

    @Override
    protected ImageCardView onCreateView() {
        ImageCardView imageCardView = new ImageCardView(getContext());
        imageCardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
        return imageCardView;
    }

    @Override
    public void onUnbindViewHolder(ImageCardView card) {
        super.onUnbindViewHolder(card);
    }

    @Override
    public void onBindViewHolder(Movie movie, ImageCardView imageCardView) {
        // The Movie is kept as the card's tag, so code holding only the view can reach its item.
        imageCardView.setTag(movie);
        imageCardView.setTitleText(movie.getmTitle());
        // Items of type MOVIES show "year, country", for example "2010, France"; every other type
        // shows its description.
        if(movie.getType()== Movie.Type.MOVIES) imageCardView.setContentText(movie.getYear()+", "+movie.getCountry());
        else imageCardView.setContentText(movie.getDesc());
        String url = movie.getCardImageUrl();

        Glide.with(getContext())
                .load(url)
                .asBitmap()
                .into(imageCardView.getMainImageView());
    }
}
