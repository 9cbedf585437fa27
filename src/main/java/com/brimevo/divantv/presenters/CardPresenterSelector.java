/*
 * Maps each Movie to one of four presenters, all created once in the constructor and shared by
 * every card. getPresenter switches on the movie type, and the withIcon flag only matters for
 * movies and serials.
 */
package com.brimevo.divantv.presenters;

import android.app.Activity;
import android.content.Context;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.presenters.views.TextCardView;

/**
 * Picks the card for a Movie by its type: channels show their current program over the logo,
 * radio stations a radio card, movies and archive programs a movie card.
 * Without the access icon (withIcon false) movies get the main-screen card, which has none.
 */
public class CardPresenterSelector extends PresenterSelector {
    private final boolean withIcon;
    private final Presenter mMoviePresenter;
    private final Presenter mMainMoviesPresenter;
    private final Presenter mChannelPresenter;
    private final Presenter mRadioPresenter;

    public CardPresenterSelector(Activity activity) {
        this(activity, true);
    }

    public CardPresenterSelector(Activity activity, boolean withIcon) {
        this.withIcon = withIcon;
        mMoviePresenter = new MoviePresenter(activity);
        mMainMoviesPresenter = new MainMoviesPresenter(activity);
        mChannelPresenter = new ChannelCardPresenter(activity);
        // The second argument is passed as given to RadioPresenter.
        mRadioPresenter = new RadioPresenter(activity, 0);
    }

    @Override
    public Presenter getPresenter(Object item) {
        // Every item must be a Movie; any other object makes this cast throw ClassCastException.
        Movie movie = (Movie) item;
        switch (movie.getType()) {
            case CHANNELS:
                return mChannelPresenter;
            case RADIO:
            case RADIOCAT:
                return mRadioPresenter;
            case MOVIES:
            case SERIALS:
                // For example, a serial on a row built with withIcon false gets
                // mMainMoviesPresenter, while the same serial elsewhere gets mMoviePresenter.
                return withIcon ? mMoviePresenter : mMainMoviesPresenter;
            default:
                // Every other type, archive programs included, gets the movie card whatever
                // withIcon is.
                return mMoviePresenter;
        }
    }

    @Override
    public Presenter[] getPresenters() {
        // Lists every presenter getPresenter can return, in one array.
        return new Presenter[]{mMoviePresenter, mMainMoviesPresenter, mChannelPresenter, mRadioPresenter};
    }

    /**
     * Card for channels that redraws its TextCardView from the bound movie on every bind.
     */
    static class ChannelCardPresenter extends AbstractCardPresenter<TextCardView> {

        ChannelCardPresenter(Context context) {
            super(context);
        }

        @Override
        protected TextCardView onCreateView() {
            return new TextCardView(getContext());
        }

        @Override
        public void onBindViewHolder(Movie movie, TextCardView cardView) {
            cardView.updateUi(movie);
        }
    }
}
