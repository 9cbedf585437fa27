/*
 * Shows Movie items in SerialsCardView cards, using a channel layout for channel items and a plain
 * title-and-image layout for the rest.
 */
package com.brimevo.divantv.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.ViewGroup;

import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.presenters.views.SerialsCardView;

public class SerialsPresenter extends Presenter {

    private Context context;

    /**
     * When false, channel cards are never marked locked, whatever isLocked returns.
     */
    private final boolean withIcon;

    public SerialsPresenter(Context context, boolean withIcon) {
        this.context = context;
        this.withIcon = withIcon;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        SerialsCardView view = new SerialsCardView(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Movie movie = (Movie) item;
        // Channel cards also get the last-view timestamp; other types get only the title and
        // image.
        if (movie.getType() == Movie.Type.CHANNELS) {
            ((SerialsCardView) viewHolder.view).updateUiChannels(movie.getmTitle(), movie.getCardImageUrl(), withIcon && movie.isLocked(),movie.getLastViewTs());
        } else {
            ((SerialsCardView) viewHolder.view).updateUi(movie.getmTitle(), movie.getCardImageUrl());
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
