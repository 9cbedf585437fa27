/*
 * Leanback MediaPlayerGlue for a single Movie that adds one secondary action showing its favourite
 * state and toggles that state on the server through moviesFavor. The current value of
 * movie.getFavorite() decides whether an add or a remove request is sent. On success, the model,
 * an UpdateFavorite bus event, the action icon and the fragment's playback row are updated
 * together. Key handling also schedules hiding of the controls overlay through the IviFragment
 * passed in. These paths need the four-argument constructor, since the one-argument form leaves
 * context, movie and iviFragment null.
 */
package com.brimevo.divantv.videoplayer.test_new.playlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import androidx.leanback.app.VideoFragmentGlueHost;
import androidx.leanback.media.MediaPlayerGlue;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import android.view.KeyEvent;
import android.view.View;

import com.brimevo.divantv.App;
import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.AuthActivity;
import com.brimevo.divantv.api.movies.AddFavorMovieRequest;
import com.brimevo.divantv.api.movies.FromWatchLaterMovieRequest;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.otto.events.UpdateFavorite;
import com.brimevo.divantv.videoplayer.test_new.IviFragment;

public class CustomPlayerIvi extends MediaPlayerGlue {
    private Context context;
    private Action addToFavour;
    private VideoFragmentGlueHost videoFragmentGlueHost;
    private IviFragment iviFragment;
    private Handler handler;
    public Movie movie;
    /**
     * Set while a favourite request is in flight; a second call in that time returns at once, so
     * only one request runs at a time.
     */
    private boolean favourInProgress = false;
    /**
     * Once true, an authorization error no longer opens AuthActivity; onKey sets it on every key
     * event, and the first auth redirect sets it too.
     */
    private boolean keyPress = false;

    public CustomPlayerIvi(Context context) {
        super(context);
    }

    public CustomPlayerIvi(Context context, Movie movie, VideoFragmentGlueHost videoFragmentGlueHost, IviFragment iviFragment) {
        this(context);
        this.movie = movie;
        this.context = context;
        this.videoFragmentGlueHost = videoFragmentGlueHost;
        this.iviFragment = iviFragment;
    }

    @Override
    protected void onCreateSecondaryActions(ArrayObjectAdapter secondaryActionsAdapter) {
        super.onCreateSecondaryActions(secondaryActionsAdapter);
        // Clearing drops whatever the parent added, leaving addToFavour, with id 1, as the only
        // secondary action.
        secondaryActionsAdapter.clear();
        // A movie that is not a favourite shows ic_bookmark_delete and a favourite shows
        // ic_bookmark_add; moviesFavor swaps the icon the same way after a successful change.
        if (!movie.getFavorite()) {
            addToFavour = new Action(1,
                    context.getResources().getString(R.string.watch_later),
                    context.getResources().getString(R.string.favorite),
                    context.getResources().getDrawable(R.drawable.ic_bookmark_delete));
        } else {
            addToFavour = new Action(1,
                    context.getResources().getString(R.string.watch_later),
                    context.getResources().getString(R.string.favorite),
                    context.getResources().getDrawable(R.drawable.ic_bookmark_add));
        }
        secondaryActionsAdapter.add(addToFavour);
    }

    @Override
    public void updateProgress() {
        super.updateProgress();
    }

    private Activity getActicvity() {
        return (Activity) context;
    }

    public void moviesFavor() {
        if (favourInProgress) return;
        favourInProgress = true;
        if (!movie.getFavorite()) {
            System.err.println(movie.getFavorite());
            // The movie id is narrowed to int for the request; the callback receives an error
            // string and a success flag, and it clears favourInProgress before anything else.
            new AddFavorMovieRequest(null, getContext(), (int) movie.getId(), (e, isSuccess) -> {
                favourInProgress = false;
                if (e != null) {
                    // The error text is matched as a substring to detect a user who is not signed
                    // in.
                    if (e.contains("User should be authorized for this action")) {
                        if (!keyPress) {
                            keyPress = true;
                            Intent intent = new Intent(getContext(), AuthActivity.class);
                            getContext().startActivity(intent);
                        }
                    } else if (isSuccess) {
                        // A success flips the favourite state and its icon.
                        setFavoriteValue(true);
                        addToFavour.setIcon(getContext().getResources().getDrawable(R.drawable.ic_bookmark_add));
                        iviFragment.notifyPlaybackRowChanged();
                    }
                }
            });
        } else {
            new FromWatchLaterMovieRequest(null, getContext(), (int) movie.getId(), (e, isSuccess) -> {
                favourInProgress = false;
                if (e != null) {
                    if (e.contains("User should be authorized for this action")) {
                        if (!keyPress) {
                            keyPress = true;
                            Intent intent = new Intent(getContext(), AuthActivity.class);
                            getContext().startActivity(intent);
                        }
                    } else if (isSuccess) {
                        setFavoriteValue(false);
                        addToFavour.setIcon(getContext().getResources().getDrawable(R.drawable.ic_bookmark_delete));
                        iviFragment.notifyPlaybackRowChanged();
                    }
                }
            });
        }
    }

    /**
     * Posts to the app bus before updating the model, so listeners get the new value through the
     * event even while movie still holds the old one.
     */
    private void setFavoriteValue(boolean value) {
        App.getBus().post(new UpdateFavorite(value));
        movie.setIsFavorite(value);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = super.onKey(v, keyCode, event);
        keyPress = true;
        // Arms a single auto-hide of the overlay, after 12000 ms (12 s), when a key is released
        // while the controls are visible; a non-null handler marks a pending hide, so repeated
        // key-ups do not stack timers.
        if (iviFragment.isControlsOverlayVisible() && event.getAction() == KeyEvent.ACTION_UP && handler == null && event.getAction() != 32) {
            handler = new Handler();
            System.err.println("Action 11 " + event.getAction() + "Repeat count  " + event.getRepeatCount() + "Long press " + event.isLongPress() + "--- " + event.getFlags());
            handler.postDelayed(() -> iviFragment.hideControlsOverlay(true), 12000);
        } else if (handler != null && !iviFragment.isControlsOverlayVisible()) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // super.onKey runs once per key event; its result is returned here.
        return handled;
    }
}
