/*
 * Turns Movie items into ImageCardView cards for Leanback rows, shaped by a CardPresenterStyle
 * chosen at construction. onCreateViewHolder builds and colours the card, picking an ImageCardView
 * constructor by style. onBindViewHolder stores the Movie in the holder, sizes the main image and
 * loads it through Glide, then adjusts title and content text by style and movie type. The holder
 * owns the default drawable used as the Glide placeholder and error image, and the nested Picasso
 * Target can set a bitmap on a card directly.
 */
package com.brimevo.divantv.presenters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.models.Movie;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.net.URI;

import timber.log.Timber;

/**
 * A CardPresenter is used to generate Views and bind Objects to them on demand. 
 * It contains an ImageCardView.
 */
public class CardPresenter extends Presenter {
    /**
     * Used both for the main image dimensions and for Glide's override, so the image view and the
     * decoded bitmap agree at 300 by 176 pixels.
     */
    private static final int CARD_WIDTH = 300;
    private static final int CARD_HEIGHT = 176;

    /**
     * Held per presenter; each onCreateViewHolder overwrites it with the parent's context.
     */
    private Context mContext;
    /**
     * Must be set before any view is created or bound: style.equals is called on it there, so the
     * no-argument constructor leaves it null and those calls throw NullPointerException.
     */
    private CardPresenterStyle style;

    public enum CardPresenterStyle {
        DEFAULT,
        TWO_LINE_TITLE,
        IMAGE_ONLY,
        SEARCH
    }

    public CardPresenter() {
    }

    public CardPresenter(Context context, CardPresenterStyle cardPresenterStyle) {
        mContext = context;
        style = cardPresenterStyle;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Set from the parent so the card view is created with its themed context.
        mContext = parent.getContext();
        ImageCardView cardView;
        // The three-argument constructor with a default style attribute of 0 skips the theme's
        // card style, which the one-argument constructor would apply.
        if(style.equals(CardPresenterStyle.IMAGE_ONLY))
            cardView = new ImageCardView(mContext, null, 0);
        else
            cardView = new ImageCardView(mContext);

        // The touch-mode call also makes the view focusable again, so the card can take focus in
        // both key and touch modes.
        cardView.setFocusable(false);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackgroundColor(mContext.getResources().getColor(R.color.settings_view_bg));
        cardView.setInfoAreaBackgroundColor(ContextCompat.getColor(mContext, R.color.app_guidedstep_dialog_actions_background));

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        Movie movie = (Movie) item;
        ViewHolder cardHolder = (ViewHolder) viewHolder;
        // Kept on the holder so code holding only the ViewHolder can reach the bound Movie through
        // getMovie.
        cardHolder.setMovie(movie);

        Timber.d("onBindViewHolder");

        // Sets the image view to the same size that updateCardViewImage asks Glide to decode.
        cardHolder.mCardView.setMainImageDimensions(CARD_WIDTH, CARD_HEIGHT);
        // A null card image URI is handled inside updateCardViewImage, which then shows the
        // default drawable.
        cardHolder.updateCardViewImage(movie.getCardImageURI());


        // TWO_LINE_TITLE gives the title two lines and hides the content line; findViewById relies
        // on those ids existing in the card layout, and a missing id would give null and throw
        // here.
        if(style.equals(CardPresenterStyle.TWO_LINE_TITLE)){
            ((TextView)viewHolder.view.findViewById(R.id.title_text)).setLines(2);
            viewHolder.view.findViewById(R.id.content_text).setVisibility(View.GONE);
        } else if(style.equals(CardPresenterStyle.SEARCH)){
            ((ImageCardView)viewHolder.view).setTitleText(movie.getmTitle());
            // Builds the content text from year and country: both present gives "year, country",
            // only one gives that value alone, and neither leaves null. An empty string counts as
            // absent.
            String content = null;
            if((movie.getYear() != null) && !movie.getYear().isEmpty() )
                content = movie.getYear();
            if((movie.getCountry() != null) && !movie.getCountry().isEmpty() ) {
                if(content != null)
                    content += ", " + movie.getCountry();
                else
                    content = movie.getCountry();
            }
            ((ImageCardView)viewHolder.view).setContentText(content);
        }

        // Every type except PLAN_CHANNEL gets its title here, so in SEARCH style the same title is
        // set twice. A PLAN_CHANNEL card keeps its existing title unless SEARCH set it above. A
        // null type throws on equals.
        if(!movie.getType().equals(Movie.Type.PLAN_CHANNEL))
            ((ImageCardView)viewHolder.view).setTitleText(movie.getmTitle());

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Nothing is cleared on unbind; the Movie reference and the image stay on the recycled
        // card until the next bind overwrites them.
        Timber.d("onUnbindViewHolder");
    }

    /**
     * Per-card state: the card view, its default drawable, a Picasso target bound to the card, and
     * the bound Movie.
     */
    static class ViewHolder extends Presenter.ViewHolder {
        private Drawable mDefaultCardImage;
        private ImageCardView mCardView;
        private PicassoImageCardViewTarget mImageCardViewTarget;
        private Movie mMovie;

        /**
         * The view must be an ImageCardView, as onCreateViewHolder builds; any other view makes
         * the cast throw ClassCastException.
         */
        public ViewHolder(View view) {
            super(view);
            mCardView = (ImageCardView) view;
            mImageCardViewTarget = new PicassoImageCardViewTarget(mCardView);
            // Uses the card view's own context for resources.
            Resources res = view.getContext().getResources();
            // A colour resource loaded as a drawable gives a solid fill, used below as both
            // placeholder and error image.
            mDefaultCardImage = res.getDrawable(R.color.settings_view_bg);
        }

        public void setMovie(Movie movie) {
            this.mMovie = movie;
        }

        public Movie getMovie() {
            return mMovie;
        }

        public ImageCardView getCardView() {
            return mCardView;
        }

        public Drawable getDefaultCardImage() {
            return mDefaultCardImage;
        }

        /**
         * Replaces a null uri with an empty string so load never receives null; the placeholder
         * shows while loading, and the error image shows if the load fails.
         */
        protected void updateCardViewImage(URI uri) {
            Glide.with(mCardView.getContext())
                    .load((uri != null) ? uri.toString() : "")
                    .override(CARD_WIDTH, CARD_HEIGHT)
                    .placeholder(mDefaultCardImage)
                    .error(mDefaultCardImage)
                    .into(mCardView.getMainImageView());
        }
    }

    /**
     * Sets the card image from a Picasso bitmap, or the error drawable on failure. Uses the card
     * view's context for resources.
     */
    public static class PicassoImageCardViewTarget implements Target {
        private ImageCardView mImageCardView;

        public PicassoImageCardViewTarget(ImageCardView mImageCardView) {
            this.mImageCardView = mImageCardView;
        }

        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            Drawable bitmapDrawable = new BitmapDrawable(mImageCardView.getContext().getResources(), bitmap);
            mImageCardView.setMainImage(bitmapDrawable);
        }

        public void onBitmapFailed(Drawable errorDrawable) {
            mImageCardView.setMainImage(errorDrawable);
        }

        /**
         * Does nothing while loading, so the card keeps its current main image until Picasso
         * reports a result.
         */
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }

}
