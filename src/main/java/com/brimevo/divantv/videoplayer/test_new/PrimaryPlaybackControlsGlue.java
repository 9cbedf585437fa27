/*
 * Extends a Leanback transport-control glue so the TV player's control row adapts to what is
 * playing. Live channels get channel-style skip icons and no seek buttons, while past programmes
 * get rewind, fast forward and a Live button. For channels, the secondary row is filled
 * asynchronously from a ±24 h EPG request with favourite, programme-guide and quality actions.
 * Clicking the guide action splits the EPG into yesterday, today and tomorrow groups, gives each
 * entry a status icon and pushes them into the shared MovieProvider.mItems sorted set and the
 * PlaybackFragment rows. Favourite toggles call add or remove endpoints, block overlapping
 * requests and broadcast results on the App bus.
 */
package com.brimevo.divantv.videoplayer.test_new;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import androidx.leanback.app.VideoFragmentGlueHost;
import androidx.leanback.media.MediaPlayerAdapter;
import androidx.leanback.media.PlayerAdapter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.CustomControlButtonPresenterSelector;
import androidx.leanback.widget.MultiActionsProvider;
import androidx.leanback.widget.PlaybackControlsRow;
import android.support.v4.media.session.MediaControllerCompat;
import android.util.Log;

import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.brimevo.divantv.App;
import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.AuthActivity;
import com.brimevo.divantv.api.channels.AddToFovourChannelRequest;
import com.brimevo.divantv.api.channels.FromFavourCnannelRequest;
import com.brimevo.divantv.api.dvr.AddDvrWatchLater;
import com.brimevo.divantv.api.dvr.EpgByChannelRequest;
import com.brimevo.divantv.api.dvr.FromWatchLaterDvr;
import com.brimevo.divantv.api.movies.AddFavorMovieRequest;
import com.brimevo.divantv.api.movies.FromWatchLaterMovieRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.models.Movie.Type;
import com.brimevo.divantv.models.MovieSeparator;
import com.brimevo.divantv.otto.events.UpdateChannels;
import com.brimevo.divantv.otto.events.UpdateFavorite;
import com.brimevo.divantv.videoplayer.MovieProvider;
import com.brimevo.divantv.videoplayer.test_new.PlaybackFragment.FilterListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Playback glue that adds channel switching, EPG, favourite and quality actions.
 */
public class PrimaryPlaybackControlsGlue<T extends PlayerAdapter> extends PausePlaybackTransportControlGluePatch<T> {

    private static final String TAG = PrimaryPlaybackControlsGlue.class.getSimpleName();

    /**
     * Id given to the programme-guide action (moreAction); clicks are matched by object identity,
     * not by this id.
     */
    private static final long PLAYLIST_ACTION_ID = 0;
    private final PlaybackControlsRow.SkipPreviousAction mSkipPreviousAction;
    private final PlaybackControlsRow.SkipNextAction mSkipNextAction;
    private final PlaybackControlsRow.FastForwardAction mFastForwardAction;
    private final PlaybackControlsRow.RewindAction mRewindAction;
    private final PlaybackControlsRow.HighQualityAction mHighQualityAction;
    private static final long FAVORITE_ACTION_ID =1 ;
    private Action addToFavour;
    public Movie mSelectedMovie;
    private final MediaControllerCompat.TransportControls mMediaSessionTransportControls;
    private PlaybackFragment playbackFragment;
    private VideoFragmentGlueHost videoFragmentGlueHost;
    /**
     * Holds 180 seconds in milliseconds (180000), the step that rewind() seeks back by.
     */
    private final static long TEN_SECONDS = TimeUnit.SECONDS
            .toMillis(180);
    /**
     * Guards against adding the fast-forward and rewind actions twice when setCurrentItem runs
     * repeatedly for non-live items; cleared again when a live item is set.
     */
    private boolean primaryAdded;
    private Action goLive;
    /**
     * True when the current item is live or has no type, meaning seeking is not offered; computed
     * in setCurrentItem.
     */
    private boolean noRewind;
    public boolean isSerials;
    private Action moreAction;
    private List<Movie> epgResponse;
    /**
     * Kept so other code can recognise the separator that marks where the "previous day"
     * programmes belong; replaced on each guide click that finds such programmes.
     */
    public MovieSeparator loadPrevUniqSep;
    public MovieSeparator loadNextUniqSep;

    public List<Movie> getPrev() {
        return prev;
    }

    public void setPrev(List<Movie> prev) {
        this.prev = prev;
    }

    private List<Movie> prev;
    /**
     * Programmes whose stop time falls on the day after server time, split out of the EPG list by
     * the guide action.
     */
    public List<Movie> next;
    /**
     * Latch so the authorisation screen is opened at most once; the shown code only ever sets it
     * to true.
     */
    private boolean keyPress = false;
    private Object monitor = new Object();

    public boolean isChannels() {
        return isChannels;
    }

    private boolean isChannels;
    /**
     * Set while a favourite add or remove request is pending, so repeated clicks are ignored until
     * the callback clears it.
     */
    private boolean favourInProgress = false;

    public boolean isNoRewind() {
        return noRewind;
    }

    public boolean isSerials() {
        return isSerials;
    }

    public Action getAddToFavour() {
        return addToFavour;
    }

    public Movie getMCurrentItem() {
        return mCurrentItem;
    }

    public ArrayObjectAdapter getSecondaryActionsAdapter() {
        return secondaryActionsAdapter;
    }

    public void setOnChange(OnChangeListener onChange) {

        this.onChange = onChange;
    }

    OnChangeListener onChange;

    /**
     * Callback fired from setCurrentItem after mSelectedMovie changes, before mCurrentItem is
     * updated.
     */
    interface OnChangeListener {
        void onchange();
    }

    /**
     * Requires onCreatePrimaryActions to have stored primaryActionsAdapter, and in the non-live
     * branch also onCreateSecondaryActions, since both adapters are edited without further checks
     * here.
     */
    public void setCurrentItem(Movie currentItem) {

        mSelectedMovie = currentItem;

        // Copies the title into the description field of the same object.
        mSelectedMovie.setDesc(currentItem.getmTitle());
        if (onChange != null)
            onChange.onchange();
        // Server time in seconds, because item start and stop stamps are compared in seconds.
        long ts = Setting.getServerTime(getContext()) / 1000;
        // Live means no type, a channel, or a programme airing now. Example: ts 1000, start 900,
        // stop 1100 gives true; stop 950 gives false, so the item is treated as a recording.
        noRewind = (currentItem.getType() == null ||
                currentItem.getType() == Type.CHANNELS ||
                (currentItem.getStartTs() < ts &
                        currentItem.getStopTs() > ts));
        Log.d(TAG, "setCurrentItem: " + noRewind);
        if (!noRewind)
            String.valueOf(14);
        // Live: channel icons on the skip buttons, no Live button and no seek buttons, because
        // there is nothing behind the live edge to seek into.
        if (noRewind) {
            primaryAdded = false;
            setForChannels();
            if (secondaryActionsAdapter != null) {
                secondaryActionsAdapter.remove(goLive);
                videoFragmentGlueHost.notifyPlaybackRowChanged();
            }
            primaryActionsAdapter.remove(mFastForwardAction);
            primaryActionsAdapter.remove(mRewindAction);
        } else {
            // Fast forward goes after the existing primary actions and rewind before them, around
            // the skip and play controls.
            if (!primaryAdded) {
                primaryActionsAdapter.add(primaryActionsAdapter.size(), mFastForwardAction);
                primaryActionsAdapter.add(0, mRewindAction);
            }
            primaryAdded = true;
            setForEpg();
            // The quality action is removed for recordings; the goLive branch of onActionClicked
            // adds it back when returning to live.
            if (secondaryActionsAdapter.indexOf(mHighQualityAction) >= 0)
                secondaryActionsAdapter.remove(mHighQualityAction);
            // Live button only for EPG recordings, and only once; the row is redrawn so the new
            // button appears.
            if (secondaryActionsAdapter.indexOf(goLive) < 0 &&
                    mSelectedMovie.getType() == Type.EPG) {
                secondaryActionsAdapter.add(goLive);
                videoFragmentGlueHost.notifyPlaybackRowChanged();
            }
        }
        // Set last, so the onChange callback above still sees the previous mCurrentItem.
        mCurrentItem = currentItem;

    }

    private Movie mCurrentItem;
    private FilterListener listener;

    public Movie getmSelectedMovie() {
        return mSelectedMovie;
    }

    private ArrayObjectAdapter primaryActionsAdapter;
    private ArrayObjectAdapter secondaryActionsAdapter;
    /**
     * Channel-style skip icons are injected by ButterKnife in the constructor; downEpg and upEpg
     * come from the default skip actions instead.
     */
    @BindDrawable(R.drawable.ic_down_ch_)
    Drawable downChan;
    @BindDrawable(R.drawable.ic_up_ch)
    Drawable upChan;
    Drawable downEpg;
    Drawable upEpg;


    /**
     * Channel list passed in by the caller; used to decide whether skipping makes sense and to
     * keep favourite flags in step.
     */
    private final ArrayList<Movie> channels;

    public PrimaryPlaybackControlsGlue(Activity activity, T playerAdapter, MediaControllerCompat mediaController, Movie movie,
                                       VideoFragmentGlueHost videoFragmentGlueHost, PlaybackFragment fragment, FilterListener filter, ArrayList<Movie> channels) {
        super(activity, playerAdapter);
        this.channels = channels;
        // Binds the @BindDrawable fields from the activity's resources before they are used as
        // icons.
        ButterKnife.bind(this, activity);
        mMediaSessionTransportControls = mediaController.getTransportControls();
        this.mSelectedMovie = movie;
        this.playbackFragment = fragment;
        this.videoFragmentGlueHost = videoFragmentGlueHost;
        this.listener = filter;

        mSkipPreviousAction = new PlaybackControlsRow.SkipPreviousAction(activity);

        // The default skip icons are captured before any setFor* call replaces them, so setForEpg
        // and setForSerials can restore them.
        downEpg = mSkipPreviousAction.getIcon();
        mSkipNextAction = new PlaybackControlsRow.SkipNextAction(activity);
        upEpg = mSkipNextAction.getIcon();
        mFastForwardAction = new PlaybackControlsRow.FastForwardAction(activity);
        mRewindAction = new PlaybackControlsRow.RewindAction(activity);
        mHighQualityAction = new PlaybackControlsRow.HighQualityAction(getContext());

    }

    /**
     * Rebuilds the secondary row from scratch and also empties the shared MovieProvider.mItems, so
     * the guide list must be refilled afterwards; requires a prior onCreateSecondaryActions.
     */
    public void updateSecondaryActions() {
        secondaryActionsAdapter.clear();
        MovieProvider.mItems.clear();
        onCreateSecondaryActions(secondaryActionsAdapter);


    }

    /**
     * Skip buttons are placed around the base actions for every type except movies, and are left
     * out for a channel when there is no channel list or it holds one entry. Example: CHANNELS
     * with 3 channels gets skip previous, base actions, skip next; CHANNELS with 1 gets only the
     * base actions.
     */
    @Override
    protected void onCreatePrimaryActions(ArrayObjectAdapter adapter) {
        // Stored so setCurrentItem can add or remove the seek actions later.
        primaryActionsAdapter = adapter;
        boolean removeSkip = mSelectedMovie.getType() == Type.CHANNELS &&
                !(channels != null && channels.size() > 1);
        if (mSelectedMovie.getType() != Type.MOVIES && !removeSkip) {
            adapter.add(mSkipPreviousAction);
            super.onCreatePrimaryActions(adapter);
            adapter.add(mSkipNextAction);
        } else
            super.onCreatePrimaryActions(adapter);
    }


    public void setForChannels() {
        mSkipPreviousAction.setIcon(downChan);
        mSkipNextAction.setIcon(upChan);
        isChannels = true;
    }

    public void setForSerials() {
        isSerials = true;
        mSkipPreviousAction.setIcon(downEpg);
        mSkipNextAction.setIcon(upEpg);
    }

    public void setForEpg() {
        isChannels = false;
        mSkipPreviousAction.setIcon(downEpg);
        mSkipNextAction.setIcon(upEpg);
    }

    /**
     * Only channels get secondary actions, and those arrive later from the EPG callback; until
     * then addToFavour and moreAction stay as they were and click matching cannot reach them.
     */
    @Override
    protected void onCreateSecondaryActions(ArrayObjectAdapter adapter) {

        this.secondaryActionsAdapter = adapter;
        super.onCreateSecondaryActions(adapter);
        if (mSelectedMovie.getType() == Type.CHANNELS) {
            Long ts = Setting.getServerTime(getContext());
            // Requests programmes from 24 hours before to 24 hours after server time (±86,400,000
            // ms).
            Date from = new Date(ts - 60 * 60 * 1000 * 24);
            Date to = new Date(ts + 60 * 60 * 1000 * 24);

            new EpgByChannelRequest(null, getContext(), (int) mSelectedMovie.getId(), from, to,
                    (response, e) -> {
                        // The callback rebuilds the row from empty, so each reply replaces
                        // whatever the row held.
                        adapter.clear();

                        if (mSelectedMovie.getType() == Type.CHANNELS || mSelectedMovie.getType() == Type.RADIO) {
                            // Icon shows the current state: outlined star when not a favourite,
                            // filled star when it is; the favour methods swap it after a
                            // successful request.
                            if (!mSelectedMovie.getFavorite())
                                addToFavour = new Action(FAVORITE_ACTION_ID, getContext().getResources().getString(R.string.favorite)
                                        , getContext().getResources().getString(R.string.favorite)
                                        , getContext().getResources().getDrawable(R.drawable.star_border_unf));
                            else
                                addToFavour = new Action(FAVORITE_ACTION_ID, getContext().getResources().getString(R.string.favorite)
                                        , getContext().getResources().getString(R.string.favorite)
                                        , getContext().getResources().getDrawable(R.drawable.star_unf));
                        } else if (mSelectedMovie.getType() == Type.MOVIES || mSelectedMovie.getType() == Type.EPG || mSelectedMovie.getType() == Type.SERIALS)
                            if (!mSelectedMovie.getFavorite())
                                addToFavour = new Action(FAVORITE_ACTION_ID, getContext().getResources().getString(R.string.watch_later)
                                        , getContext().getResources().getString(R.string.favorite)
                                        , getContext().getResources().getDrawable(R.drawable.ic_bookmark_delete));
                            else
                                addToFavour = new Action(FAVORITE_ACTION_ID, getContext().getResources().getString(R.string.watch_later)
                                        , getContext().getResources().getString(R.string.favorite)
                                        , getContext().getResources().getDrawable(R.drawable.ic_bookmark_add));

                        if (addToFavour != null) {
                            adapter.add(addToFavour);
                        }


                        // The selected quality code is used as an ordinal into Utils.WatchQuality,
                        // whose entry supplies the icon; a code outside that enum's range would
                        // throw here.
                        mHighQualityAction.setIcon(
                                getContext().getDrawable(
                                        Utils.WatchQuality.values()[
                                                mSelectedMovie.getSelectedQualityCode()
                                                ].getResId()));


                        // The guide action goes first in the row. The reply is kept twice:
                        // epgResponse for the first guide click and a copy in MovieProvider.saved
                        // for later clicks.
                        if (response != null) {
                            moreAction = new Action(PLAYLIST_ACTION_ID,
                                    getContext().getString(R.string.epg_program),
                                    getContext().getString(R.string.epg_program),
                                    getContext().getResources().getDrawable(R.drawable.ic_epg));
                            adapter.add(0, moreAction);
                            epgResponse = response;
                            MovieProvider.saved.clear();
                            MovieProvider.saved.addAll(response);


                        }

                        // Quality selection is offered only for unlocked items.
                        if (!mSelectedMovie.isLocked()) {
                            mHighQualityAction.setLabel1(
                                    getContext().getString(R.string.quality_of_channel_translation_player));
                            mHighQualityAction.setLabel2(
                                    getContext().getString(R.string.quality_of_channel_translation_player));
                            adapter.add(mHighQualityAction);
                        }

                    }
            );

        }

        // Recreated on each call, so setCurrentItem and onActionClicked compare against whichever
        // instance the latest call made.
        goLive = new Action(2
                , "Live"
                , "Go Live"
                , getContext().getResources().getDrawable(R.drawable.ic_live));
    }

    public Action getMoreAction() {
        return moreAction;
    }

    public void setMoreAction(Action moreAction) {
        this.moreAction = moreAction;
    }


    private boolean egpPresent;

    /**
     * Actions are matched by object identity against the fields above; anything unmatched goes to
     * the superclass, which handles play, pause and skip.
     */
    @Override
    public void onActionClicked(Action action) {
        long serverTime = Setting.getServerTime(getContext());
        // Millisecond server time for date windows, seconds for comparing with item timestamps.
        long ts = serverTime / 1000;

        if (action == mRewindAction) {
            rewind();
        } else if (action == mFastForwardAction) {
            fastForward();

        } else if (action == addToFavour) {
            // Favourite handling depends on type: channels, movies or serials, and EPG recordings
            // each use their own endpoints.
            if (mSelectedMovie.getType() == Type.CHANNELS) channnlsFavor();
            else if (mSelectedMovie.getType() == Type.MOVIES || mSelectedMovie.getType() == Type.SERIALS)
                moviesFavor();
            else if (mSelectedMovie.getType() == Type.EPG)
                dvrFavor();
        } else if (action == goLive && MovieProvider.mItems != null) {

            // Live button: finds the entry in the shared guide set that is airing now and switches
            // the player to its URL. Entries without a usable URL (null, the text "false", or
            // empty) stop the search.
            for (Movie movie : MovieProvider.mItems) {
                if (movie.getStartTs() < ts & movie.getStopTs() > ts) {
                    String src = movie.getVideoUrl();
                    if (src == null ||
                            src.equals(String.valueOf(false)) || src.isEmpty()) return;
                    ((MediaPlayerAdapter) getPlayerAdapter()).setDataSource(Uri.parse(src));
                    // Calling setCurrentItem with a live item turns the row back to channel mode
                    // and removes the seek and Live actions.
                    setCurrentItem(movie);
                    if (secondaryActionsAdapter.indexOf(mHighQualityAction) < 0)
                        secondaryActionsAdapter.add(mHighQualityAction);
                    return;

                }
            }
        } else if (action == moreAction) {
            Timber.d(String.valueOf(mSelectedMovie.getId()));
            Timber.d("Slected Movie" + mSelectedMovie.getId());
            Timber.d("Slected Response" + epgResponse);
            // First click after an EPG reply: the cached reply is split in place and then dropped,
            // so later clicks take the MovieProvider.saved path below.
            if (epgResponse != null) {

                Date from = new Date(serverTime - 60 * 60 * 1000 * 24);
                Date to = new Date(serverTime + 60 * 60 * 1000 * 24);

                Iterator<Movie> iterator = epgResponse.iterator();
                setPrev(new ArrayList<>());
                next = new ArrayList<>();
                while (iterator.hasNext()) {
                    Movie m = iterator.next();
                    Date mStop = new Date(m.getStopTs() * 1000);
                    Date mStart = new Date(m.getStartTs() * 1000);
                    // Partition by calendar day of stop time. Example at noon today: a show ending
                    // yesterday 23:00 goes to prev, one ending tomorrow 01:00 goes to next, and
                    // one running 10:00 to 11:00 today stays.
                    if (Movie.isSameDay(from, mStop)) {
                        iterator.remove();
                        getPrev().add(m);
                    } else if (Movie.isSameDay(to, mStop)) {
                        iterator.remove();
                        next.add(m);
                    } else if (Movie.isSameDay(mStart, mStop)) {

                    } else if (Movie.isSameDay(from, mStart)) {
                        if (ts >= m.getStartTs() &
                                ts <= m.getStopTs())
                            playbackFragment.shitFirst = true;
                        else {
                            getPrev().add(m);
                            iterator.remove();
                        }
                    }
                }

                // Marker entries are added next to the programmes: one at 0, one at 1 only when
                // prev has items, one at Long.MAX_VALUE only when next has items, and one at the
                // current time in seconds.
                epgResponse.add(new MovieSeparator(0L));

                if (!getPrev().isEmpty()) {
                    loadPrevUniqSep = new MovieSeparator(1L);
                    epgResponse.add(loadPrevUniqSep);
                }

                if (!next.isEmpty()) {
                    loadNextUniqSep = new MovieSeparator(Long.MAX_VALUE);
                    epgResponse.add(loadNextUniqSep);
                }


                epgResponse.add(new MovieSeparator(ts));

                // The remaining programmes and markers are decorated and added to the shared set,
                // the fragment switches to its third actions adapter, and the current entry is
                // selected after a delay.
                addAction(epgResponse);
                playbackFragment.setAdapter(playbackFragment.mThirdActionsAdapter);
                playbackFragment.setOnItemViewClickedListener(playbackFragment);
                setSelectedPos();
                epgResponse = null;
                return;

            }
            // Later clicks: the stored copy is split only by stop day; prev and next are reused
            // when present and appended to, and no current-time marker is added.
            Date from = new Date(serverTime - 60 * 60 * 1000 * 24);
            Date to = new Date(serverTime + 60 * 60 * 1000 * 24);

            Iterator<Movie> iterator = MovieProvider.saved.iterator();
            if (getPrev() == null)
                setPrev(new ArrayList<>());
            if (next == null)
                next = new ArrayList<>();
            while (iterator.hasNext()) {
                Movie m = iterator.next();
                Date mStop = new Date(m.getStopTs() * 1000);
                if (Movie.isSameDay(from, mStop)) {
                    //Prev
                    iterator.remove();
                    getPrev().add(m);
                } else if (Movie.isSameDay(to, mStop)) {
                    //Next
                    iterator.remove();
                    next.add(m);
                }
            }
            MovieProvider.saved.add(new MovieSeparator(0L));

            if (!getPrev().isEmpty()) {
                loadPrevUniqSep = new MovieSeparator(1L);
                MovieProvider.saved.add(loadPrevUniqSep);
            }

            if (!next.isEmpty()) {
                loadNextUniqSep = new MovieSeparator(Long.MAX_VALUE);
                MovieProvider.saved.add(loadNextUniqSep);
            }

            addAction(MovieProvider.saved);
            playbackFragment.setAdapter(playbackFragment.mThirdActionsAdapter);
            playbackFragment.setOnItemViewClickedListener(playbackFragment);
            setSelectedPos();

        } else if (action == mHighQualityAction) {
            // Quality click hands the item to the filter listener and hides the control overlay so
            // the selection UI is visible.
            listener.addFilters(mSelectedMovie);
            playbackFragment.hideControlsOverlay(true);
        } else super.onActionClicked(action);
    }


    /**
     * Runs 500 ms later on a Handler tied to the calling thread, giving the fragment time to build
     * its rows. Position is the count of set entries ordered before the target; if mCurrentItem is
     * not in the set, the item airing now is used, and if none airs nothing is selected.
     */
    private void setSelectedPos() {
        new Handler().postDelayed(() -> {

                    if (mCurrentItem == null || !MovieProvider.mItems.contains(mCurrentItem)) {
                        long ts = Setting.getServerTime(getContext()) / 1000;
                        for (Movie m : MovieProvider.mItems) {
                            if (m.getStartTs() < ts & m.getStopTs() > ts) {
                                playbackFragment.setSelectedPosition(MovieProvider.mItems.headSet(m).size());
                                return;
                            }
                        }
                    } else playbackFragment.
                            setSelectedPosition(MovieProvider.mItems.headSet(mCurrentItem).size());

                }
                , 500);
    }

    /**
     * Adds the channel to favourites if it is not one, else removes it. The lock is released in
     * the callback whatever the result. The server's authorisation message opens AuthActivity
     * once; on success the flag, star icon and row are updated.
     */
    public void channnlsFavor() {
        if (favourInProgress) return;

        favourInProgress = true;
        if (!mSelectedMovie.getFavorite()) {
            new AddToFovourChannelRequest(null, getContext(), (int) mSelectedMovie.getId(), (response, isSuccess) -> {
                favourInProgress = false;
                if (response != null) {
                    if (response.contains("User should be authorized for this action")) {
                        if (!keyPress) {
                            keyPress = true;
                            Intent intent = new Intent(getContext(), AuthActivity.class);
                            getContext().startActivity(intent);
                        }
                    } else if (isSuccess) {
                        setFavoriteValue(true);
                        addToFavour.setIcon(getContext().getResources().getDrawable(R.drawable.star_unf));
                        videoFragmentGlueHost.notifyPlaybackRowChanged();
                        // Other screens are told to refresh their channel lists; the boolean is
                        // false after an add and true after a removal.
                        App.getBus().post(new UpdateChannels(false, mSelectedMovie));
                    }
                }

            });
        } else {
            new FromFavourCnannelRequest(null, getContext(), (int) mSelectedMovie.getId(), (response, isSuccess) -> {
                favourInProgress = false;
                if (response != null) {
                    if (response.contains("User should be authorized for this action")) {
                        if (!keyPress) {
                            keyPress = true;
                            Intent intent = new Intent(getContext(), AuthActivity.class);
                            getContext().startActivity(intent);
                        }
                    } else if (isSuccess) {
                        setFavoriteValue(false);
                        addToFavour.setIcon(getContext().getResources().getDrawable(R.drawable.star_border_unf));
                        videoFragmentGlueHost.notifyPlaybackRowChanged();
                        App.getBus().post(new UpdateChannels(true, mSelectedMovie));
                    }
                }
            });
        }
    }


    /**
     * Gives each entry a single-action icon: play, or the demo icon when locked, if it has a
     * usable URL; live if airing now, in which case it also takes the current item's URL; a lock
     * icon otherwise. Every entry, markers included, is then added to MovieProvider.mItems, and
     * the fragment rebuilds its other rows once after the loop.
     */
    public void addAction(List<Movie> response) {

        long ts = Setting.getServerTime(getContext()) / 1000;
        Resources resource = getContext().getResources();
        for (final Movie m : response) {

            // A fresh one-element array per entry, so entries never share an action array.
            MultiActionsProvider.MultiAction[] mediaRowActions = new MultiActionsProvider.MultiAction[1];

            MultiActionsProvider.MultiAction viewad = new MultiActionsProvider.MultiAction(0);
            int src = 0;
            if (m.getVideoUrl() != null && !m.getVideoUrl().equals(String.valueOf(false)) && !m.getVideoUrl().isEmpty()) {
                if (m.isLocked()) {
                    src = R.drawable.ic_demo_vect;
                } else {
                    src = R.drawable.ic_play;
                }
                viewad.setDrawables(new Drawable[]{
                        resource.getDrawable(src)});
                mediaRowActions[0] = viewad;
                m.setmMediaRowActions(mediaRowActions);
            } else if (m.getStartTs() < ts &
                    m.getStopTs() > ts) {
                src = R.drawable.ic_live;

                viewad.setDrawables(new Drawable[]{
                        resource.getDrawable(src)});
                mediaRowActions[0] = viewad;
                m.setmMediaRowActions(mediaRowActions);
                m.setVideoUrl(mSelectedMovie.getVideoUrl());
            } else {
                src = R.drawable.ic_lock_invisible;

                viewad.setDrawables(new Drawable[]{
                        resource.getDrawable(src)});
                mediaRowActions[0] = viewad;
                m.setmMediaRowActions(mediaRowActions);
            }
            MovieProvider.mItems.add(m);

        }
        playbackFragment.addOtherRows();

    }

    /**
     * A secondary adapter with the custom button presenters is attached and filled before the row
     * reaches the superclass, so the stored secondaryActionsAdapter is this one.
     */
    @Override
    public void setControlsRow(PlaybackControlsRow controlsRow) {
        ArrayObjectAdapter secondaryActionsAdapter = new ArrayObjectAdapter(
                new CustomControlButtonPresenterSelector());
        controlsRow.setSecondaryActionsAdapter(secondaryActionsAdapter);
        onCreateSecondaryActions(secondaryActionsAdapter);
        super.setControlsRow(controlsRow);

    }

    /**
     * Same add-or-remove flow as channnlsFavor, using the movie watch-later endpoints and bookmark
     * icons, with no bus event apart from the one setFavoriteValue posts.
     */
    public void moviesFavor() {
        if (favourInProgress) return;
        favourInProgress = true;
        if (!mSelectedMovie.getFavorite()) {
            System.err.println(mSelectedMovie.getFavorite());
            new AddFavorMovieRequest(null, getContext(), (int) mSelectedMovie.getId(), (response, isSuccess) -> {
                favourInProgress = false;
                if (response != null) {
                    if (response.contains("User should be authorized for this action")) {
                        if (!keyPress) {
                            keyPress = true;
                            Intent intent = new Intent(getContext(), AuthActivity.class);
                            getContext().startActivity(intent);
                        }
                    } else if (isSuccess) {
                        setFavoriteValue(true);
                        addToFavour.setIcon(getContext().getResources().getDrawable(R.drawable.ic_bookmark_add));
                        videoFragmentGlueHost.notifyPlaybackRowChanged();
                    }
                }

            });
        } else {
            new FromWatchLaterMovieRequest(null, getContext(), (int) mSelectedMovie.getId(), (response, isSuccess) -> {
                favourInProgress = false;
                if (response != null) {
                    if (response.contains("User should be authorized for this action")) {
                        if (!keyPress) {
                            keyPress = true;
                            Intent intent = new Intent(getContext(), AuthActivity.class);
                            getContext().startActivity(intent);
                        }
                    } else if (isSuccess) {
                        setFavoriteValue(false);
                        addToFavour.setIcon(getContext().getResources().getDrawable(R.drawable.ic_bookmark_delete));
                        videoFragmentGlueHost.notifyPlaybackRowChanged();

                    }
                }
            });
        }
    }

    /**
     * Same flow for EPG recordings; returns early when the favourite flag is null, since the flag
     * is unboxed to a boolean below.
     */
    public void dvrFavor() {
        if (mSelectedMovie.getFavorite() == null)
            return;
        if (favourInProgress) return;
        favourInProgress = true;
        if (!mSelectedMovie.getFavorite()) {
            new AddDvrWatchLater(null, getContext(), (int) mSelectedMovie.getId(), (response, isSuccess) -> {
                favourInProgress = false;
                if (response != null) {
                    if (response.contains("User should be authorized for this action")) {
                        if (!keyPress) {
                            keyPress = true;
                            Intent intent = new Intent(getContext(), AuthActivity.class);
                            getContext().startActivity(intent);
                        }
                    } else if (isSuccess) {
                        setFavoriteValue(true);
                        addToFavour.setIcon(getContext().getResources().getDrawable(R.drawable.ic_bookmark_add));
                        videoFragmentGlueHost.notifyPlaybackRowChanged();
                    }
                }
            });
        } else {
            new FromWatchLaterDvr(null, getContext(), (int) mSelectedMovie.getId(), (response, isSuccess) -> {
                favourInProgress = false;
                if (response != null) {
                    if (response.contains("User should be authorized for this action")) {
                        if (!keyPress) {
                            keyPress = true;
                            Intent intent = new Intent(getContext(), AuthActivity.class);
                            getContext().startActivity(intent);
                        }
                    } else if (isSuccess) {
                        setFavoriteValue(false);
                        addToFavour.setIcon(getContext().getResources().getDrawable(R.drawable.ic_bookmark_delete));
                        videoFragmentGlueHost.notifyPlaybackRowChanged();
                    }
                }
            });
        }
    }


    /**
     * Posts the new state on the bus, updates the selected item, then updates the matching entry
     * in the channel list, which indexOf finds by equals, when there is one.
     */
    private void setFavoriteValue(boolean favoriteValue) {
        App.getBus().post(new UpdateFavorite(favoriteValue));
        mSelectedMovie.setIsFavorite(favoriteValue);
        if (channels == null) return;
        int index = channels.indexOf(mSelectedMovie);
        if (index >= 0) channels.get(index).setIsFavorite(favoriteValue);
    }

    @Override
    public void next() {
        mMediaSessionTransportControls.skipToNext();
    }

    @Override
    public void previous() {
        mMediaSessionTransportControls.skipToPrevious();
    }

    /**
     * Steps back 180 s and clamps at the start. Example: at 500000 ms it seeks to 320000; at
     * 100000 ms it seeks to 0.
     */
    private void rewind() {
        long newPosition = getCurrentPosition() - TEN_SECONDS;
        newPosition = (newPosition < 0) ? 0 : newPosition;
        mMediaSessionTransportControls.seekTo(newPosition);
    }

    /**
     * Fast-forward step in milliseconds; it grows by 10000 on every press, and the shown code
     * never resets it.
     */
    private int dur = 10000;

    /**
     * Only when duration is known (above -1). Each press increases the jump: the first jumps 20000
     * ms, the second 30000 ms. Example: at 60000 with duration 70000, the first press gives 80000,
     * clamped to 70000.
     */
    private void fastForward() {
        if (getDuration() > -1) {
            dur += 10000;
            long newPosition = getCurrentPosition() + dur;
            newPosition = (newPosition > getDuration()) ? getDuration() : newPosition;
            mMediaSessionTransportControls.seekTo(newPosition);
        }
    }

    private ArrayList<Movie> movies = new ArrayList<>();


}
