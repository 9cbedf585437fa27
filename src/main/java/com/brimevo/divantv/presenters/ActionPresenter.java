/*
 * Presents Leanback Action items as ImageCardView cards. onCreateViewHolder builds a coloured card
 * with the parent's context, and onBindViewHolder only stores the Action in the holder, without
 * setting text or an image. The holder also carries helpers for loading a card image with Glide at
 * a fixed 300 by 176 size, and a Picasso Target that puts a loaded bitmap, or the error drawable,
 * on a card.
 */
package com.brimevo.divantv.presenters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.brimevo.divantv.R;
import com.brimevo.divantv.models.Movie;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.net.URI;

import timber.log.Timber;

public class ActionPresenter extends Presenter {
    /**
     * Pixel size passed to Glide's override, so decoded images are scaled to 300 by 176.
     */
    private static final int CARD_WIDTH = 300;
    private static final int CARD_HEIGHT = 176;

    /**
     * Held per presenter; each onCreateViewHolder overwrites it with the parent's context.
     */
    private Context mContext;


    public ActionPresenter() {
    }

    public ActionPresenter(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Replaces any context from the constructor, so the card is built and themed with the
        // hosting parent's context; this also lets the no-argument constructor work.
        mContext = parent.getContext();
        ImageCardView cardView;
        cardView = new ImageCardView(mContext);

        // setFocusableInTouchMode(true) also turns focusable back on, so after both calls the card
        // is focusable in key and touch modes alike.
        cardView.setFocusable(false);
        cardView.setFocusableInTouchMode(true);
        cardView.setBackgroundColor(mContext.getResources().getColor(R.color.settings_view_bg));
        cardView.setInfoAreaBackgroundColor(ContextCompat.getColor(mContext, R.color.app_guidedstep_dialog_actions_background));

        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {

        Action action = (Action) item;
        ViewHolder cardHolder = (ViewHolder) viewHolder;
        // Only the Action is stored; the card's title, content text and image are left as the view
        // already had them.
        cardHolder.setmAction(action);

        Timber.d("onBindViewHolder");
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // Nothing is released on unbind; the holder keeps its Action reference until the next bind
        // replaces it.
        Timber.d("onUnbindViewHolder");
    }

    /**
     * Per-card state: the card view, a default drawable, a Picasso target bound to the card, and
     * the bound Action or Movie.
     */
    static class ViewHolder extends Presenter.ViewHolder {
        private Drawable mDefaultCardImage;
        private ImageCardView mCardView;
        private CardPresenter.PicassoImageCardViewTarget mImageCardViewTarget;

        private Action mAction;

        private Movie movie;

        public void setMovie(Movie movie){
            this.movie = movie;
        }
        public Movie getMovie(){
            return movie;
        }

        /**
         * The view must be an ImageCardView, as built by onCreateViewHolder; any other view makes
         * the cast throw ClassCastException.
         */
        public ViewHolder(View view) {
            super(view);
            mCardView = (ImageCardView) view;
            mImageCardViewTarget = new CardPresenter.PicassoImageCardViewTarget(mCardView);
            Resources res = view.getContext().getResources();
            // A colour resource loaded as a drawable gives a solid fill, which is used as the
            // Glide placeholder and error image.
            mDefaultCardImage = res.getDrawable(R.color.settings_view_bg);
        }

        public void setmAction(Action mAction) {
            this.mAction = mAction;
        }

        public Action getmAction() {
            return mAction;
        }

        public ImageCardView getCardView() {
            return mCardView;
        }

        public Drawable getDefaultCardImage() {
            return mDefaultCardImage;
        }

        /**
         * A null uri is swapped for an empty string so load never receives null; override fixes
         * the decoded size at CARD_WIDTH by CARD_HEIGHT.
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
     * Picasso Target that writes its result straight onto the card it was given and keeps a strong
     * reference to that card.
     */
    public static class PicassoImageCardViewTarget implements Target {
        private ImageCardView mImageCardView;

        public PicassoImageCardViewTarget(ImageCardView mImageCardView) {
            this.mImageCardView = mImageCardView;
        }

        /**
         * Wraps the bitmap with the card's resources, so the drawable's density follows that
         * context.
         */
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            Drawable bitmapDrawable = new BitmapDrawable(mImageCardView.getContext().getResources(), bitmap);
            mImageCardView.setMainImage(bitmapDrawable);
        }

        /**
         * Shows whatever error drawable Picasso supplies in place of the main image.
         */
        public void onBitmapFailed(Drawable errorDrawable) {
            mImageCardView.setMainImage(errorDrawable);
        }

        /**
         * Nothing is shown while loading; the current main image stays until a result arrives.
         */
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }

}
