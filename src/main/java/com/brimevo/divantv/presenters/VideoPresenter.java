/*
 * Shows a description panel for a PrimaryPlaybackControlsGlue item in a PlayerView.
 * onBindViewHolder takes the glue's selected movie and picks the text to show: the description for
 * channels, or the year-and-country text for other types. It then passes the title, that text, the
 * card image URL and the channel logo URL to PlayerView.updateUi.
 */
package com.brimevo.divantv.presenters;

import android.content.Context;
import androidx.leanback.widget.Presenter;
import android.view.ViewGroup;

import com.brimevo.divantv.R;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.presenters.views.PlayerView;
import com.brimevo.divantv.videoplayer.test_new.PrimaryPlaybackControlsGlue;

/**
 * Presenter is used to display video description under video
 */

public class VideoPresenter extends Presenter {
    private static final String TAG = "VideoPresenter";
    private Context context;

    public VideoPresenter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        PlayerView view = new PlayerView(context);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // The item must be a PrimaryPlaybackControlsGlue; its mSelectedMovie supplies all the data
        // shown.
        Movie movie = ((PrimaryPlaybackControlsGlue) item).mSelectedMovie;
        String desc;
        if (movie.getType() == Movie.Type.CHANNELS)
            desc = movie.getDesc();
        else
            desc = movie.getYearCountry();

        // For a locked movie, the priview_mode string and a space are placed before the
        // description; otherwise the description is shown alone.
        if (movie.isLocked()) {
            ((PlayerView) viewHolder.view).updateUi(movie.getmTitle(),
                    context.getString(R.string.priview_mode) + " " + desc,
                    movie.getCardImageUrl(),
                    movie.getSourceChannelLogoUrl());
        } else
            ((PlayerView) viewHolder.view).updateUi(movie.getmTitle(), desc, movie.getCardImageUrl(), movie.getSourceChannelLogoUrl());
    }

    /**
     * Nothing is released on unbind.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
