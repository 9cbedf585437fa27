/*
 * Handles tv links that carry an id by loading a channel list and the info for that channel, then
 * opening PlaybackActivity with both. The two requests are joined through Promise, whose callbacks
 * store their results in the channels and movie fields through the setters. The then block reads
 * those fields and launches playback only when both are non-null.
 */
package com.brimevo.divantv.deeplink;

import android.content.Intent;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.channels.ChanelsListRequest;
import com.brimevo.divantv.api.channels.ChannelInfoRequest;
import com.brimevo.divantv.etc.Promise;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.videoplayer.test_new.PlaybackActivity;

import java.io.Serializable;
import java.util.List;

public class ChannelIdDeepLink extends AbstractChain {
    public List<Movie> channels;
    public Movie movie;

    public void setChannels(List<Movie> channels) {
        this.channels = channels;
    }

    public void setMovie(Movie movie) {
        this.movie = movie;
    }

    @Override
    boolean match(Request request) {
        // Without an id, a tv link falls through to later handlers, such as the tv main-menu
        // screen link.
        return request.getId() != null && "tv".equals(request.getGroup());
    }

    @Override
    void execute(Request request) {
        new Promise()
                .append(new ChanelsListRequest(null, request.getContext(), 0, 0, 18), this::setChannels)
                .append(new ChannelInfoRequest(null, request.getContext(), request.getId()), this::setMovie)
                .then(() -> {
                // If either request produced null nothing is opened, yet handle has already
                // returned true, so the link still counts as handled.
                if (movie != null && channels != null) {
                    Intent i = new Intent(request.getContext(), PlaybackActivity.class);
                    // The extra keys are read from string resources, so the receiving activity
                    // must use the same resources to find the movie, the channel list and the
                    // start flag.
                    i.putExtra(request.getContext().getResources().getString(R.string.movie), movie);
                    i.putExtra(request.getContext().getResources().getString(R.string.Channels), (Serializable) channels);
                    i.putExtra(request.getContext().getResources().getString(R.string.should_start), true);
                    request.getContext().startActivity(i);
                }
        });
    }
}
