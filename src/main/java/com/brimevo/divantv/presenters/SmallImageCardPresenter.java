/*
 * A Leanback presenter that shows a Movie as a small card with a main image, a channel logo, a
 * title and a year-and-country line. onCreateViewHolder builds a SmallImViewHolder card, whose
 * constructor inflates the card layout and binds its four views. onBindViewHolder fills those
 * views from the item and loads both images with Glide, using the context given at construction.
 */
package com.brimevo.divantv.presenters;

import android.content.Context;
import androidx.leanback.widget.BaseCardView;
import androidx.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brimevo.divantv.R;
import com.brimevo.divantv.models.Movie;
import com.bumptech.glide.Glide;

public class SmallImageCardPresenter extends Presenter {
    /**
     * Kept from construction; it builds each new card and scopes every Glide request.
     */
    private final Context context;

    public SmallImageCardPresenter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        SmallImViewHolder view = new SmallImViewHolder(context);
        // The card is wrapped in CardPresenter.ViewHolder, and onBindViewHolder reads it back
        // through viewHolder.view.
        return new CardPresenter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // The item must be a Movie and the holder's view a SmallImViewHolder; any other type
        // throws ClassCastException.
        Movie dataTitle = (Movie) item;
        SmallImViewHolder cardView = (SmallImViewHolder) viewHolder.view;
        cardView.mainText.setText(dataTitle.getmTitle());

        // For movies the secondary line is always set. For other types it is set only when the
        // year is not the text "null". For example, year "2015" and country "FR" give "2015, FR".
        // When the line is skipped, the text view is left unchanged.
        if (dataTitle.getType() == Movie.Type.MOVIES)
            cardView.secondaryText.setText(dataTitle.getYear() + ", " + dataTitle.getCountry());
        else if (!"null".equals(dataTitle.getYear()))
            cardView.secondaryText.setText(dataTitle.getYear() + ", " + dataTitle.getCountry());

        String SourceChannel = dataTitle.getSourceChannelLogoUrl(); //source channel logo image
        // The logo loads only when a logo URL exists; otherwise logoImg is not touched.
        if (SourceChannel != null) {
            Glide.with(context)
                    .load(SourceChannel)
                    .asBitmap()
                    .into(cardView.logoImg);
        }

        // The main image is always requested, as a bitmap, into mainImg.
        Glide.with(context)
                .load(dataTitle.getCardImageUrl())
                .asBitmap()
                .into(cardView.mainImg);
    }

    /**
     * Nothing is released on unbind, so views keep their text and images until the next bind.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * The card view is itself the bind target, so ButterKnife fills the four fields from its
     * inflated children.
     */
    static class SmallImViewHolder extends BaseCardView {
        @BindView(R.id.lb_image_card_view_logo_main_img)
        ImageView mainImg;
        @BindView(R.id.lb_image_card_view_logo_logo_img)
        ImageView logoImg;
        @BindView(R.id.lb_image_card_view_logo_text_main)
        TextView mainText;
        @BindView(R.id.lb_image_card_view_logo_text_secondary)
        TextView secondaryText;

        public SmallImViewHolder(Context context) {
            super(context);
            // Inflation must come before ButterKnife.bind, because binding looks up these ids
            // among the inflated children.
            LayoutInflater.from(getContext()).inflate(R.layout.lb_image_card_view_logo, this);
            setFocusable(true);
            ButterKnife.bind(this);
        }
    }
}
