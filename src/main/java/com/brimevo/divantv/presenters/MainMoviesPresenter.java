/*
 * Shows Movie items in MoviesCardMain cards, passing each card the title, the year/country text,
 * the card image and a logo.
 */
package com.brimevo.divantv.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.ViewGroup;

import com.brimevo.divantv.R;
import com.brimevo.divantv.etc.Constants;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.presenters.views.MoviesCardMain;

public class MainMoviesPresenter extends Presenter {

    private Context context;

    public MainMoviesPresenter(Context context) {

        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {

        // Each card is built from the presenter's context, not from the parent's.
        MoviesCardMain view = new MoviesCardMain(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {

        Movie movie = (Movie) item;
        // Items whose aggregator id equals AMEDIATECK_ID_AGREGATOR get a bundled drawable as their
        // logo; all others pass the source channel's logo URL.
        if (movie.getAggregator_id()== Constants.Http.AMEDIATECK_ID_AGREGATOR)
            ((MoviesCardMain) viewHolder.view).updateUi(movie.getmTitle(), movie.getYearCountry(), movie.getCardImageUrl(),R.drawable.amedia_logo_vector);
        else

            ((MoviesCardMain) viewHolder.view).updateUi(movie.getmTitle(), movie.getYearCountry(), movie.getCardImageUrl(),movie.getSourceChannelLogoUrl());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
