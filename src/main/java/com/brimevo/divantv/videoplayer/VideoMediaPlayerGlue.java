/*
 * Extends PlaybackTransportControlGlue with skip buttons around the standard transport actions and
 * a favourite toggle in the secondary row for one selected Movie. A favourite click from a
 * logged-out user opens AuthActivity. Otherwise it sends an add or remove request and, on success,
 * flips the Movie's flag, redraws the star through updateIcon and posts UpdateRadio on the app
 * bus. Playback is started again whenever it completes.
 */
package com.brimevo.divantv.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PlaybackControlsRow;

import com.brimevo.divantv.App;
import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.AuthActivity;
import com.brimevo.divantv.api.radio.RadioAddFavouritesRequset;
import com.brimevo.divantv.api.radio.RadioRemoveFavorRequset;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.otto.events.UpdateRadio;

import java.util.List;

public class VideoMediaPlayerGlue<T extends PlayerAdapter> extends PlaybackTransportControlGlue<T> {
    /**
     * Id of the favourite action; onActionClicked matches on it.
     */
    public static final int ADD_TO_FAVOR = 1;

    private Action addToFavorAction;
    private Movie mSelectedMovie;
    private final List<Movie> allMovies;
    /**
     * Field initializers run after the super constructor returns, so getContext() already has the
     * activity here.
     */
    private PlaybackControlsRow.SkipNextAction mSkipNextAction = new PlaybackControlsRow.SkipNextAction(getContext());
    private PlaybackControlsRow.SkipPreviousAction mSkipPreviousAction = new PlaybackControlsRow.SkipPreviousAction(getContext());


    /**
     * Only swaps the Movie; the star is redrawn by the next updateIcon, which reads this Movie's
     * flag.
     */
    public void setMSelectedMovie(Movie mSelectedMovie) {
        this.mSelectedMovie = mSelectedMovie;

    }

    public VideoMediaPlayerGlue(Activity context, T impl, Movie mSelectedMovie,List<Movie> allMovies) {
        super(context, impl);
        this.mSelectedMovie = mSelectedMovie;
        this.allMovies=allMovies;

    }

    @Override
    protected void onCreateSecondaryActions(ArrayObjectAdapter secondaryActionsAdapter) {
        // Boolean.TRUE.equals treats a null flag as not favourite, which gives the outlined star.
        int resourceId =
                Boolean.TRUE.equals(mSelectedMovie.getFavorite())
                        ? R.drawable.star_unf : R.drawable.star_border_unf;
        Drawable image = getContext().getResources().getDrawable(resourceId);

        addToFavorAction = new Action(ADD_TO_FAVOR, getContext().getResources().getString(R.string.favorite),
                getContext().getResources().getString(R.string.favorite), image);
        secondaryActionsAdapter.add(addToFavorAction);
    }

    @Override
    protected void onCreatePrimaryActions(ArrayObjectAdapter primaryActionsAdapter) {
        // The base actions, such as play/pause, are placed between the two skip buttons.
        primaryActionsAdapter.add(mSkipPreviousAction);
        super.onCreatePrimaryActions(primaryActionsAdapter);
        primaryActionsAdapter.add(mSkipNextAction);
    }

    @Override
    public void onActionClicked(Action action) {
        if (action.getId() == ADD_TO_FAVOR) {
            if (Setting.getIsUserLoggined(getContext())) {
                // Treats a null favourite flag as not favourite, like the check in
                // onCreateSecondaryActions.
                if (!Boolean.TRUE.equals(mSelectedMovie.getFavorite())) {
                    new RadioAddFavouritesRequset(null, getContext(), (int) mSelectedMovie.getId(), (result, isSuccess) -> {
                        if (result != null && isSuccess) {
                            mSelectedMovie.setIsFavorite(true);
                            updateIcon();
                            // The first argument is false after adding and true after removing.
                            App.getBus().post(new UpdateRadio(false, mSelectedMovie));
                        }
                    });
                } else {
                    //удаление из избранного
                    new RadioRemoveFavorRequset(null, getContext(), (int) mSelectedMovie.getId(), (result, isSuccess) -> {

                        if (result != null && isSuccess) {
                            mSelectedMovie.setIsFavorite(false);
                            updateIcon();
                            App.getBus().post(new UpdateRadio(true, mSelectedMovie));

                        }
                    });
                }

            } else {
                Intent intent = new Intent(getContext(), AuthActivity.class);
                getContext().startActivity(intent);
            }


        } else {
            super.onActionClicked(action);
        }
    }

    public void updateIcon() {
        // Notifies position 0, where onCreateSecondaryActions adds its only action. It needs that
        // method to have run so that addToFavorAction exists, and it needs a favourite flag that
        // is not null.
        addToFavorAction.setIcon(getContext().getDrawable(mSelectedMovie.getFavorite() ? R.drawable.star_unf : R.drawable.star_border_unf));
        ((ArrayObjectAdapter) getControlsRow().getSecondaryActionsAdapter())
                .notifyArrayItemRangeChanged(0, 1);

    }

    @Override
    protected void onPlayCompleted() {
        super.onPlayCompleted();
        // Calls play() right after completion is reported.
        play();
    }

    @Override
    public void next() {
        getPlayerAdapter();
    }

    @Override
    public void previous() {
        getPlayerAdapter();
    }
}
