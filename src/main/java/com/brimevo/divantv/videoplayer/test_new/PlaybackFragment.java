/*
 * Plays one Movie in a leanback video fragment and wires it to a media session, a
 * PrimaryPlaybackControlsGlue and extra rows for channels, series or an EPG programme list.
 * onCreate reads the movie and its list from the launching intent. It then calls initVideo either
 * at once or after a session-id, token and media-URL request chain has resolved the stream.
 * initVideo sets the glue mode, data source, player callbacks and rows. Switching items goes
 * through skip, playMovieNextPrev or setVideo, which move mSelectedMovie and the glue's data
 * source together. onStart and onStop pair a per-minute tracking timer with start/end watch calls,
 * and the static MovieProvider.mItems set feeds both the EPG list and next/previous lookups.
 */
package com.brimevo.divantv.videoplayer.test_new;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.leanback.app.VideoFragment;
import androidx.leanback.app.VideoFragmentGlueHost;
import androidx.leanback.media.MediaPlayerAdapter;
import androidx.leanback.media.PlaybackGlue;
import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.widget.AbstractMediaItemPresenter;
import androidx.leanback.widget.AbstractMediaListHeaderPresenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.MultiActionsProvider;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.PlaybackControlsRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevo.divantv.App;
import com.brimevo.divantv.R;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.api.TrackRequestParams;
import com.brimevo.divantv.api.amedia.AmediaTokenRequest;
import com.brimevo.divantv.api.amedia.GetMediaUrlData;
import com.brimevo.divantv.api.amedia.GetSessionIdData;
import com.brimevo.divantv.api.amedia.HttpFactoryAmedia;
import com.brimevo.divantv.api.amedia.HttpMethondsAmedia;
import com.brimevo.divantv.api.channels.ChannelInfoRequest;
import com.brimevo.divantv.api.dvr.EpgByChannelRequest;
import com.brimevo.divantv.api.retrofit.RetrofitApi;
import com.brimevo.divantv.api.retrofit.mappers.PlansMapper;
import com.brimevo.divantv.api.retrofit.model.Root;
import com.brimevo.divantv.etc.Constants;
import com.brimevo.divantv.etc.NextActivity;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.mediaSession.TrackListHeader;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.models.MovieSeparator;
import com.brimevo.divantv.models.SourceChannelInfo;
import com.brimevo.divantv.otto.events.GoToCategory;
import com.brimevo.divantv.presenters.SerialsPresenter;
import com.brimevo.divantv.presenters.VideoPresenter;
import com.brimevo.divantv.strategies.BuyMovie;
import com.brimevo.divantv.videoplayer.MovieProvider;
import com.brimevo.divantv.videoplayer.SimpleVideoFragment;
import com.brimevo.divantv.videoplayer.test_new.events.EventHandler;
import com.brimevo.divantv.videoplayer.test_new.events.PositionProvider;
import com.brimevo.divantv.videoplayer.test_new.events.amedia.AmediaEventHandler;
import com.brimevo.divantv.videoplayer.test_new.playlist.MockPlaylistAdapterFactory;
import com.brimevo.divantv.videoplayer.test_new.playlist.MovieListPlaylistAdapter;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Serves as the click listener for the EPG list shown by addOtherRows, and as the PositionProvider
 * that event handlers ask for the current playback position in seconds.
 */
public class PlaybackFragment extends VideoFragment implements BaseOnItemViewClickedListener, PositionProvider {
    private static final String TAG = "PlaybackFragment";
    /**
     * Intent extra keys read in onCreate: showGlue defaults to true, and isNext/isPrev default to
     * false and pick which control-bar button gets focus in onCreateView.
     */
    public static final String SHOW_GLUE_HOST= "showGlue";
    public static final String IS_NEXT= "isNext";
    public static final String IS_PREV= "isPrev";

    /**
     * Intro clip played first for movies whose aggregator id is TVZAVR_ID_AGREGATOR; the movie's
     * real URL waits in its ivi session field until onPlayCompleted swaps it back in.
     */
    private static final String TV_ZAVR_PREV = "https://cdn.example/assets/img/icons/aggregators/tvzavr_intro.mp4";
    /**
     * Action mask published with every PlaybackStateCompat built in updatePlaybackState.
     */
    public static final long AVAILABLE_MEDIA_ACTIONS = 823L;
    /**
     * 24 * 60 * 60 * 1000, used to shift EPG request dates by whole days.
     */
    private static final long MILLIS_PER_DAY = 86400000L;
    /**
     * Holds the EPG programme list; comparing it by identity with getAdapter() is how
     * onBackPressed and hideControlsOverlay tell whether the EPG is on screen.
     */
    public ArrayObjectAdapter mThirdActionsAdapter;

    private PrimaryPlaybackControlsGlue<MediaPlayerAdapter> mPlayerGlue;
    public static final String EXTRA_MOVIE_ID = "com.example.android.assistantplayback.extra.MOVIE_ID";
    private Movie mSelectedMovie;
    /**
     * Playlist over the channels list; its current item supplies the title, subtitle and URI that
     * playMedia loads and the media id reported to the session.
     */
    private MovieListPlaylistAdapter mPlaylistAdapter;
    private MediaSessionCompat mSession;
    private MediaSessionCallback mMediaSessionCallback;
    private VideoFragmentGlueHost videoFragmentGlueHost;
    /**
     * Filled from the intent in onCreate; skip overwrites showGlueHost on every switch, and
     * showControlsOverlay flips it to true.
     */
    private Boolean isPrev;
    private Boolean isNext;
    private Boolean showGlueHost;
    /**
     * List passed in the "Channels" extra; addChannels reads its first element, so it must hold at
     * least one item.
     */
    private ArrayList<Movie> channels;
    /**
     * EPG programmes of the same source channel, filled asynchronously by fetchNextPrev; it stays
     * null until that request and the watch-later lookup both finish, so readers check for null
     * first.
     */
    private List<Movie> channelsCar;
    private View viewRoot;

    private String trackKey = "";

    /**
     * Display size in pixels read at the end of initVideo; it stays 0 until then, and the width >
     * 0 && height > 0 checks skip resizing while it does.
     */
    private int width, height;
    private Timer timer;
    @Inject
    Root sitemap;

    @Inject
    PlansMapper plansMapper;

    /**
     * Created in onCreate, extended when a media-URL response carries stat data, notified on play,
     * pause, seek and stop, and closed in onDestroy.
     */
    private List<EventHandler> mEventHandlers;

    /**
     * Day offsets for EPG paging; both start at 1 and are incremented before each request, so the
     * first "load" click asks for the day two days away from the server time.
     */
    private int loadedFuture = 1;
    /**
     * Set while a future-day EPG request is pending, which blocks further "load next" clicks; only
     * the success branch clears it.
     */
    private boolean loadingFuture = false;

    private boolean loadingPast = false;
    /**
     * Read and reset in onItemClicked: when true, the next past-day load subtracts one from the
     * saved item count before computing the selection position.
     */
    public boolean shitFirst;

    int loadedPast = 1;
    /**
     * Position of the current item in the channel/series row, or -1 when none matched; used to
     * reselect that card after delays.
     */
    private int seriesSelectedIndex = -1;
    private ArrayObjectAdapter mPlayListRowAdapter;
    private ArrayObjectAdapter mRowsAdapter;
    /**
     * The host activity cast in onAttach; handed to the glue in onCreate.
     */
    private FilterListener listener;

    /**
     * The glue reports milliseconds; the int cast binds to the glue value before the division, so
     * 125400 ms becomes 125 seconds.
     */
    @Override
    public int getCurrentPosition() {
        return (int) mPlayerGlue.getCurrentPosition() / 1000;
    }

    /**
     * onAttach runs before onCreate, so listener is set by the time the glue is built; a host
     * activity that does not implement FilterListener fails here with ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (FilterListener) activity;
    }

    public MediaSessionCallback getMMediaSessionCallback() {
        return mMediaSessionCallback;
    }


    /**
     * Looks up the neighbour of the glue's current item in MovieProvider.mItems by the set's
     * ordering (higher for next, lower for previous). A neighbour without a URL only shows a
     * toast, yet it is still returned. Callers therefore treat any non-null result as handled, and
     * fall back to channelsCar only on null.
     */
    Movie playMovieNextPrev(boolean next) {
       Movie mCurrentItem = mPlayerGlue.getMCurrentItem();
       Movie nextItem = next ? MovieProvider.mItems.higher(mCurrentItem) : MovieProvider.mItems.lower(mCurrentItem);
        if (nextItem != null) {
           if (nextItem.isUrlNull()) {
               Toaster.showLong(getActivity(), next ? R.string.not_rec_yet : R.string.prev_not_rec_yet);
           } else {
               mPlayerGlue.getPlayerAdapter().setDataSource(Uri.parse(nextItem.getVideoUrl()));
               mPlayerGlue.setCurrentItem(nextItem);
           }
       }
       return nextItem;
    }

    /**
     * While the EPG list is showing, restores the normal rows and button focus and returns false;
     * in every other case returns true and changes nothing.
     */
    public boolean onBackPressed() {
        if(mThirdActionsAdapter == getAdapter()) {
            hideEpg();
            setFocusEpg();
            return false;
        }

        return true;
    }



    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    @SuppressLint("TimberArgCount")
    public void onCreate(Bundle savedInstanceState) {
        // The shared static item set is cleared just below, so next/previous lookups and the EPG
        // list start empty for this playback.
        super.onCreate(savedInstanceState);
        //Нужно ли это здесь вообще?
        MovieProvider.mItems.clear();
        setControlsOverlayAutoHideEnabled(true);
        ((App) getActivity().getApplication()).getDaggerInjector().inject(this);
        // The intent must carry a "Movie" extra; the log call on the next line dereferences it
        // without a null check.
        mSelectedMovie = (Movie) getActivity().getIntent().getSerializableExtra("Movie");
        Timber.w("Obj movieselected", mSelectedMovie.getCardImageURI());
        Timber.w("TVZAVR_ID_AGREGATOR ", mSelectedMovie.getAggregator_id());
        System.out.println("TVZAVR_ID_AGREGATOR " + mSelectedMovie.getAggregator_id());
        System.out.println("TVZAVR Video URL " + mSelectedMovie.getVideoUrl());
         // getFavorite() can be null; setVideo and other readers unbox it as a boolean, so it is
         // forced to false here.
         if (mSelectedMovie.getFavorite() == null) {
             Timber.w("Force setting favorite to false for id %d", mSelectedMovie.getId());
             mSelectedMovie.setIsFavorite(false);
         }
        isPrev =  getActivity().getIntent().getBooleanExtra(IS_PREV, false);
        isNext =  getActivity().getIntent().getBooleanExtra(IS_NEXT, false);
        showGlueHost =  getActivity().getIntent().getBooleanExtra(SHOW_GLUE_HOST, true);
        channels = (ArrayList<Movie>) getActivity().getIntent().getSerializableExtra("Channels");



        // Movie items are drawn through SimpleVideoFragment.SongPresenterSelector, which picks
        // among two SongPresenter themes and the SeparatorPresenter; TrackListHeader items use the
        // header presenter.
        mThirdActionsAdapter = new ArrayObjectAdapter(new ClassPresenterSelector()
                .addClassPresenterSelector(Movie.class, new SimpleVideoFragment.SongPresenterSelector()
                        .setMRegularPresenter(new SongPresenter(getActivity(),
                                R.style.DefaultCardTheme))
                        .setMFavoritePresenter(new SongPresenter(getActivity(),
                                R.style.IconCardTheme))
                        .setSeparatorPresenter(new SeparatorPresenter(getActivity(), R.style.IconCardTheme)))
                .addClassPresenter(TrackListHeader.class, new TrackListHeaderPresenter()));

        // Create a new Media Session for future receivers from KEYCODE_MEDIA_* key events
        // A tag is set in case of debugging is necessary
        mSession = new MediaSessionCompat(getActivity(), "PlaybackFragment");
        // These flags route media buttons and transport controls to the session, and
        // setActive(true) is needed before it receives any of them.
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mSession.setActive(true);

        // Binding the session's controller to the activity sends the activity's media key events
        // into this session.
        MediaControllerCompat.setMediaController(getActivity(), mSession.getController());

        videoFragmentGlueHost = new VideoFragmentGlueHost(this);
        // The glue receives the glue host, this fragment, the filter listener and the channel
        // list, so it can call back into the fragment for playlist and EPG work.
        mPlayerGlue = new PrimaryPlaybackControlsGlue<>(
                getActivity(),
                new MediaPlayerAdapter(getActivity()),
                mSession.getController(),
                mSelectedMovie,videoFragmentGlueHost, this, listener, channels);

        // Event handlers are added only on the AMEDIATECK path; the other paths leave this list
        // empty and the loops over it do nothing.
        this.mEventHandlers = new ArrayList();

        // The real URL is parked in the ivi session field and replaced by the intro clip, so the
        // intro plays first.
        if(mSelectedMovie.getAggregator_id() == Constants.Http.TVZAVR_ID_AGREGATOR) {
            mSelectedMovie.setIviSession(mSelectedMovie.getVideoUrl());
            mSelectedMovie.setVideoUrl(TV_ZAVR_PREV);
        }

        // Three chained async calls resolve the stream: a session id, then a token from
        // AmediaTokenRequest, then the media URL. initVideo runs only at the end of the chain. If
        // any step fails or returns an empty body or token, no data source is ever set for this
        // screen.
        if(mSelectedMovie.getAggregator_id() == Constants.Http.AMEDIATECK_ID_AGREGATOR) {
            HttpMethondsAmedia HttpRequest = HttpFactoryAmedia.createRetrofitApi("https://oll.tv/");
            Call<GetSessionIdData> sessionIdCall = HttpRequest.getSessionIdData();
            sessionIdCall.enqueue(new Callback<GetSessionIdData>() {
                @Override
                public void onResponse(Call<GetSessionIdData> call, Response<GetSessionIdData> response) {
                    if(response != null && response.body() != null) {
                        String sessId =  response.body().getData().getSessionId();
                        String media_id;
                        // Series are looked up by their api id, every other type by its external
                        // id.
                        if(mSelectedMovie.getType() == Movie.Type.SERIALS)
                            media_id = mSelectedMovie.getApi_id();
                        else
                            media_id = mSelectedMovie.getExternalId();
                        BaseSimpleRequest<String> amediaTokenRequest = new AmediaTokenRequest(null,
                                                              getActivity(),
                                                              media_id,
                                                              sessId);
                        amediaTokenRequest.execute(new BaseSimpleRequest.OnResponseListener<String>() {
                            @Override
                            public void onResponse(String response, boolean isSuccessful) {
                                // An empty or null token ends the chain here without a message.
                                if(response != null && response.length() > 0) {
                                    Log.d(TAG, "onResponse amedia token received");
                                    Call<GetMediaUrlData> videoCall = HttpRequest.getVideoUrl(response);
                                    videoCall.enqueue(new Callback<GetMediaUrlData>() {
                                        @Override
                                        public void onResponse(Call<GetMediaUrlData> call, Response<GetMediaUrlData> response) {
                                            if(response != null && response.body() != null) {
                                                GetMediaUrlData data = response.body();
                                                if(data.getData() != null && data.getData().getMedia_url() != null) {
                                                    // Stat data is optional; when present, an
                                                    // AmediaEventHandler is built from its host, uniqid
                                                    // and interval, and this fragment acts as its
                                                    // position source.
                                                    if(data.getData().getStat() != null) {
                                                        AmediaEventHandler eventHandler
                                                                = new AmediaEventHandler(data.getData().getStat().getHost(),
                                                                data.getData().getStat().getUniqid(),
                                                                data.getData().getStat().getInterval(),
                                                                PlaybackFragment.this);
                                                        mEventHandlers.add(eventHandler);
                                                    }
                                                    mSelectedMovie.setVideoUrl(data.getData().getMedia_url());
                                                    // For series, the resolved URL is copied to the
                                                    // first channels entry with the same id, so the
                                                    // playlist that initVideo builds from channels
                                                    // carries the playable URL.
                                                    if (mSelectedMovie.getType() == Movie.Type.SERIALS) {
                                                        for (Movie serial : channels) {
                                                            if (mSelectedMovie.getId() == serial.getId()) {
                                                                serial.setVideoUrl(mSelectedMovie.getVideoUrl());
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    initVideo();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<GetMediaUrlData> call, Throwable t) {
                                        }
                                    });
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<GetSessionIdData> call, Throwable t) {
                    // A failed session-id call is only logged; initVideo does not run.
                    Log.d(TAG, "onFailure: " + t.getLocalizedMessage());
                }
            });
        } else {
            initVideo();
        }
    }

    /**
     * Needs mMediaSessionCallback, which initVideo creates; until then the field is null.
     */
    public void goNextCHannel() {
            mMediaSessionCallback.onSkipToNext();
    }

    /**
     * The order matters: the playlist adapter comes first because playMedia and the callbacks read
     * its current item, the glue mode and host are set before the current item, and setUpRows must
     * run before addChannels, which appends to mRowsAdapter.
     */
    private void initVideo() {
        mPlaylistAdapter = MockPlaylistAdapterFactory.createMoviePlaylistAdapterWithActiveMovieId(channels,getActivity(), mSelectedMovie);

        // CHANNELS, SERIALS and every other type (EPG mode) each put the glue in a different mode,
        // which later decides whether skipping uses the playlist or MovieProvider.mItems.
        if(mSelectedMovie.getType() == Movie.Type.CHANNELS) {
            mPlayerGlue.setForChannels();
        } else {
            if(mSelectedMovie.getType() ==  Movie.Type.SERIALS) {
                mPlayerGlue.setForSerials();
            } else {
                mPlayerGlue.setForEpg();
            }
        }

        mPlayerGlue.setHost(videoFragmentGlueHost);

        // For channels, the current item is set only after ChannelInfoRequest answers, and the
        // response then replaces mSelectedMovie; a null response leaves the glue without a current
        // item.
        if(mSelectedMovie.getType() !=  Movie.Type.CHANNELS) {
            mPlayerGlue.setCurrentItem(mSelectedMovie);
        }  else {
            BaseSimpleRequest<Movie> channelInfoRequest = new ChannelInfoRequest(null,
                                                       getActivity(),
                                                       (int)mSelectedMovie.getId());
            channelInfoRequest.execute(new BaseSimpleRequest.OnResponseListener<Movie>() {
                @Override
                public void onResponse(Movie response, boolean isSuccessful) {
                    if (response != null) {
                        mSelectedMovie = response;
                        mPlayerGlue.setCurrentItem(mSelectedMovie);
                    }
                }
            });
        }

        // The data source set here is set again by playMedia below, from the playlist's current
        // item together with its title and subtitle.
        mPlayerGlue.getPlayerAdapter().setDataSource(
                Uri.parse(mSelectedMovie.getVideoUrl()));
        // The first callback starts playback as soon as the adapter is prepared; the second
        // handles completion and play/pause bookkeeping.
        mPlayerGlue.addPlayerCallback(playWhenReadyPlayerCallback);
        mPlayerGlue.addPlayerCallback(playPausePlayerCallback);

        mMediaSessionCallback = new MediaSessionCallback(mPlayerGlue);
        mSession.setCallback(mMediaSessionCallback);

        System.out.println("Media Uri" + mPlaylistAdapter.getCurrentItem().getMediaUri());

        playMedia(mPlaylistAdapter.getCurrentItem());

        setUpRows();
        addChannels();
        // Cleared so that a MOVIES completion finishes the activity unless the intro-to-movie swap
        // sets it again.
        this.isClose = false;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;


        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());

        // fetchNextPrev needs the source channel id; without it channelsCar stays null and
        // skipping falls back to MovieProvider.mItems only.
        if(mSelectedMovie.getSourceChannelInfo() != null && mSelectedMovie.getSourceChannelInfo().getId() != null) {
            fetchNextPrev();
        } else {
            Timber.w("next/prev channel is unavailable ");
        }
    }

    /**
     * The 200 ms delay lets the control views be created before focus moves. Every lookup sits in
     * a try block, so a missing view is only printed. In the control bar, prev focuses child 1 XOR
     * offset and next focuses child 3 XOR offset. offset is 1 when the glue has no rewind button,
     * so prev goes to child 0 and next to child 2; otherwise children 1 and 3 are used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewRoot = super.onCreateView(inflater, container, savedInstanceState);
        (new Handler()).postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    View v = getView().findViewById(R.id.secondary_controls_dock);
                    View button = v.findViewById(R.id.button);
                    button.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    View v = viewRoot.findViewById(R.id.control_bar);
                    int offset = mPlayerGlue.isNoRewind() ? 1:0;
                    if(v != null && isPrev) {
                        ((LinearLayout)v).getChildAt(1 ^ offset).requestFocus();
                    }
                    else if(v != null && isNext) {
                        ((LinearLayout)v).getChildAt(3 ^ offset).requestFocus();
                    } else {
                        Log.d(TAG, "child count " + ((LinearLayout)v).getChildCount());
                        ((LinearLayout)v).getChildAt(1).requestFocus();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 200);

        // When the intent asked to hide the glue host, the overlay is faded right away;
        // showControlsOverlay then swallows the next show request.
        if(!showGlueHost)
            this.fadeOut();

        return viewRoot;
    }



    private void updatePlaybackStateToPlaying(long position, MediaDescriptionCompat mediaItem) {
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING, position, mediaItem);
    }

    /**
     * The media id of the item must parse as a long, or Long.parseLong throws; the state is built
     * with playback speed 1 and the fixed action mask.
     */
    private void updatePlaybackState(int playbackState, long position, MediaDescriptionCompat mediaItem) {
        Log.d(TAG, "updatePlaybackState: ");
        Log.d(TAG, "updatePlaybackState: " + playbackState);

        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(AVAILABLE_MEDIA_ACTIONS)
                .setActiveQueueItemId(Long.parseLong(mediaItem.getMediaId()))
                .setState(playbackState, position, 1);

        mSession.setPlaybackState(stateBuilder.build());
    }

    /**
     * The key flag becomes the new showGlueHost value; the movie played is chosen by the playlist
     * adapter inside the three-argument skip.
     */
    public void skip(Movie item, boolean key) {
        skip(mPlaylistAdapter.mapToDescription(item), false, key);
    }
    public boolean isChannels() {
        return  mSelectedMovie != null && mSelectedMovie.getType() == Movie.Type.CHANNELS;
    }
    /**
     * The target comes from mPlaylistAdapter.getCurrentMovieToNextItem(), so the playlist's
     * position decides what plays. An AMEDIATECK item relaunches the activity, because its URL can
     * only be resolved by the token chain in onCreate. Any other item is refreshed through
     * ChannelInfoRequest and then played in place.
     */
    void skip(MediaDescriptionCompat nextChannel, Boolean leftSide, Boolean showGlueHost) {
        this.showGlueHost = showGlueHost;
        mSelectedMovie = mPlaylistAdapter.getCurrentMovieToNextItem();
        if(mSelectedMovie.getAggregator_id() == Constants.Http.AMEDIATECK_ID_AGREGATOR) {
            Intent intent = getActivity().getIntent();
            // Extras are keyed by the R.string.movie and R.string.Channels resources; finish()
            // comes before startActivity so the old screen is gone when the new one starts.
            intent.putExtra(getResources().getString(R.string.movie), mSelectedMovie);
            intent.putExtra(getResources().getString(R.string.Channels), channels);
            getActivity().finish();
            startActivity(intent);
        } else {
            BaseSimpleRequest<Movie> channelInfoRequest = new ChannelInfoRequest(null,
                    getActivity(),
                    (int)mSelectedMovie.getId());
            // Only a non-null channel response switches playback; on null the glue keeps its old
            // item while mSelectedMovie already points to the new one.
            channelInfoRequest.execute((Movie response, boolean isSuccessful) -> {
                if (response != null) {
                    MediaDescriptionCompat responseChannel = mPlaylistAdapter.mapToDescription(response);
                    // получим доступные данные канала и переключим на него
                    mPlayerGlue.setCurrentItem(response);
                    mSelectedMovie = response;
                    playMedia(responseChannel);
                    mPlayerGlue.play();
                    this.showGlueHost = showGlueHost;
                    mPlayerGlue.updateSecondaryActions();
                    // After the switch, the row index is looked up again and the card is
                    // reselected after 200 ms, once the row view exists.
                    setSeriesSelectedIndex(mPlayListRowAdapter);
                    if (seriesSelectedIndex != -1) {
                        (new Handler()).postDelayed(() -> {
                            HorizontalGridView mRowsView = ((HorizontalGridView) viewRoot.findViewById(R.id.row_content));
                            if (mRowsView != null)
                                mRowsView.setSelectedPosition(seriesSelectedIndex);

                        }, 200);
                    }
                }
            });
        }
    }

    /**
     * Requests EPG entries for the source channel from one day before to one day after the movie
     * start. startTs is in seconds, so a startTs of 1,000,000 gives 1,000,000,000 ms minus
     * 86,400,000, i.e. 913,600,000 ms, for yesterday. Entries are then marked against the
     * watch-later list, and the result is stored in channelsCar.
     */
    private void fetchNextPrev() {

        Long channelId = mSelectedMovie.getSourceChannelInfo().getId();
        java.util.Date yesterday = new java.util.Date(mSelectedMovie.getStartTs() * 1000 - MILLIS_PER_DAY);
        java.util.Date tomorrow = new java.util.Date(mSelectedMovie.getStartTs() * 1000 + MILLIS_PER_DAY);

        Timber.w("Fetching next/prev channel with id %d, and dates  %s, %s"
                , channelId
                , yesterday.toString(), tomorrow.toString());

        new EpgByChannelRequest(null,
                getActivity(),
                channelId.intValue(),
                yesterday,
                tomorrow,
                (List<Movie> response, boolean isSuccessful) -> {
                    if(response != null) {
                        RetrofitApi api = RetrofitApi.getInstance();
                        // The watch-later callback receives ids; entries whose id it contains
                        // become favourites, and all others are set to non-favourite.
                        api.getEgpWatchLater(list -> {
                            //Используем сет, что бы не дублировать канал по Id и получить корректный список
                            Set<Movie> movies = new LinkedHashSet(response);

                            // The LinkedHashSet keeps first-seen order while dropping entries
                            // equal to earlier ones; the iterator removes entries whose URL is
                            // null, empty, "false" or "null".
                            for (Iterator iterator = movies.iterator(); iterator.hasNext(); ) {
                                Movie movie = (Movie) iterator.next();

                                if(list != null && list.contains(movie.getId())) {
                                    movie.setIsFavorite(true);
                                } else {
                                    movie.setIsFavorite(false);
                                }
                                String url = movie.getVideoUrl();
                                if(url == null || "false".equals(url) || "null".equals(url) || url.isEmpty()) {
                                    iterator.remove();
                                }

                            }
                            // The response list is rewritten in place with the filtered set, and
                            // every entry gets a SourceChannelInfo with this channel id, so a
                            // later fetch from any of them uses the same channel.
                            response.clear();
                            response.addAll(movies);
                            for (Movie movie : response) {
                                SourceChannelInfo sourceChannelInfo = new SourceChannelInfo();
                                sourceChannelInfo.setId(channelId);
                                movie.setSourceChannelInfo(sourceChannelInfo);
                            }
                            this.channelsCar = response;
                        });
                    }
                    // Logged whether or not the watch-later call has finished, since that call
                    // completes on its own callback.
                    Timber.i("next/prev channel response %s elements", response == null || response.isEmpty()
                            ? "doesn't have"
                            : "has");
                });
    }

    /**
     * Finds the current movie by equals; if it is absent, returns null with no toast, and if it is
     * last, shows a toast and returns null. With 5 entries and index 4, index >= size - 1 holds,
     * so the toast is shown.
     */
    @Nullable
    private Movie getNext() {
        int index = channelsCar.indexOf(mSelectedMovie);
        if(index >= 0) {
            if(index >= channelsCar.size() - 1) {
                Toaster.showLong(getActivity(), R.string.not_rec_yet);
                return null;
            }
           return channelsCar.get(index + 1);
        }
        return null;
    }
    /**
     * Mirror of getNext: absent gives null, index 0 shows the "previous not recorded" toast,
     * otherwise returns the entry before.
     */
    @Nullable
    private Movie getPrev() {
        int index = channelsCar.indexOf(mSelectedMovie);
        if(index >= 0) {
            if(index == 0) {
                Toaster.showLong(getActivity(), R.string.prev_not_rec_yet);
                return null;
            }
            return channelsCar.get(index - 1);
        }
        return null;
    }


    private final PlaybackGlue.PlayerCallback playWhenReadyPlayerCallback = new PlayWhenReadyPlayerCallback();

    /**
     * Runs on the Timer's background thread once a minute; each tick sends a tracking request for
     * the current movie and resets isClose to false.
     */
    private class TrackTimerTask extends TimerTask {
        @Override
        public void run() {
            PlaybackFragment.this.isClose = false;
            new TrackRequestParams(PlaybackFragment.this.getActivity(),
                    null,
                    PlaybackFragment.this.mSelectedMovie,
                    (s, b) -> {  }).execute();

        }
    }

    /**
     * Static, so it touches only the glue it is given; playback starts every time the prepared
     * state turns true, so each new data source plays automatically.
     */
    private static class PlayWhenReadyPlayerCallback extends PlaybackGlue.PlayerCallback{
        PlayWhenReadyPlayerCallback() {
            super();
        }
        @Override
        public void onPreparedStateChanged(PlaybackGlue glue) {
            super.onPreparedStateChanged(glue);
            if (glue.isPrepared()) {
                glue.play();
            }
        }
    }
    /**
     * Ensures the back-and-buy flow for a locked movie runs only once per fragment.
     */
    private boolean keyPress = false;

    /**
     * Set to true when the intro clip hands over to the real stream, which keeps a MOVIES
     * completion from finishing the activity; initVideo and each tracking-timer tick reset it to
     * false.
     */
    private boolean isClose = false;

    private BuyMovie buyMovie = new BuyMovie();

    /**
     * onPlayCompleted runs several independent checks, and more than one can act in a single call.
     * In order: swap the intro for the real URL, skip for channels, send tracking, then buy a
     * locked movie or advance via channelsCar or mItems, then advance a series, and finally finish
     * the activity for a completed movie.
     */
    private final PlaybackGlue.PlayerCallback playPausePlayerCallback = new PlaybackGlue.PlayerCallback() {
        @Override
        public void onPlayCompleted(PlaybackGlue glue) {
            super.onPlayCompleted(glue);
            Timber.d("PlayerCallback: onPlayCompleted()");

            // Detects the end of the intro clip by comparing against the constant, then loads the
            // playlist's current item and marks isClose.
            if(mSelectedMovie.getVideoUrl() == TV_ZAVR_PREV) {
                mSelectedMovie.setVideoUrl(mSelectedMovie.getIviSession());
                playMedia(mPlaylistAdapter.getCurrentItem());
                PlaybackFragment.this.isClose = true;
            }
            if(mSelectedMovie.getType() == Movie.Type.CHANNELS) {
                skip(mPlaylistAdapter.mapToDescription(mSelectedMovie), true, isControlsOverlayVisible());
            }
                new TrackRequestParams(PlaybackFragment.this.getActivity(),  null, PlaybackFragment.this.mSelectedMovie, (s, b) -> {
                }).execute();

            // A locked movie leaves the player and starts the purchase flow with the "buy_plan"
            // strategy; otherwise the next channelsCar entry is taken, and only when channelsCar
            // is null or empty does the mItems neighbour play.
            if(mSelectedMovie.isLocked() && !keyPress) {
                keyPress = true;
                    getActivity().onBackPressed();
                    buyMovie.buy(mSelectedMovie,
                        getActivity(),
                        plansMapper,
                        "buy_plan",
                        NextActivity.build(getActivity()));
              } else if(channelsCar != null && !channelsCar.isEmpty()) {
                Movie next = getNext();
                if (next != null) {
                    mSelectedMovie = next;
                    if (mSelectedMovie.getFavorite() == null) {
                        Timber.w("Force setting favorite to false for id %d", mSelectedMovie.getId());
                        mSelectedMovie.setIsFavorite(false);
                    }
                    mPlayerGlue.mSelectedMovie = next;
                    mPlayerGlue.getPlayerAdapter().setDataSource(Uri.parse(next.getVideoUrl()));
                    mPlayerGlue.setCurrentItem(mSelectedMovie);
                    // Row 0 holds the playback controls row, so refreshing it redraws title and
                    // actions for the new movie.
                    mRowsAdapter.notifyItemRangeChanged(0, 1);
                }
            } else if(!mPlayerGlue.isChannels() && mPlayerGlue.getMCurrentItem()  != null) {
                playMovieNextPrev(true);
            }

            // Unlocked series always move to the next episode through the playlist, even if an
            // earlier branch already changed the source.
            if(mPlayerGlue.isSerials() && !mSelectedMovie.isLocked()) {
                skip(mPlaylistAdapter.skipToNextItem(), false, true);
                Timber.w("Next Seria %d", mSelectedMovie.getId());
            }

            if( mSelectedMovie.getType()==Movie.Type.MOVIES && !isClose)
              getActivity().finish();

        }
        // Maps the glue to PLAYING or PAUSED, hides the loading indicator once playing, tells each
        // event handler, refits the surface, publishes the session state and sends a tracking
        // request.
        @Override
        public void onPlayStateChanged(PlaybackGlue glue) {
            super.onPlayStateChanged(glue);
            Timber.d("PlayerCallback: onPlayStateChanged()");
            int pbState = PlaybackStateCompat.STATE_PAUSED;

            if(glue.isPlaying()) {
                pbState = PlaybackStateCompat.STATE_PLAYING;
            }
            if(pbState == PlaybackStateCompat.STATE_PLAYING) {
              getProgressBarManager().hide();
            }

            for (EventHandler handler : mEventHandlers) {
                if (pbState == PlaybackStateCompat.STATE_PLAYING) {
                    handler.handlePlaying();
                } else {
                    handler.handlePause();
                }
            }

            // Passing the stored display size only clears the > 0 check in onVideoSizeChanged; the
            // surface is then sized to the fragment's view.
            onVideoSizeChanged(width, height);
            updatePlaybackState(
                    pbState,
                    mPlayerGlue.getCurrentPosition(),
                    mPlaylistAdapter.getCurrentItem());

            Log.d("VideoUrl","1 " + mPlayerGlue.mSelectedMovie.getVideoUrl());
            Log.d("VideoUrl","2 " + mPlaylistAdapter.getCurrentMovie().getVideoUrl());

            Timber.d("PlayerCallback: playback state: " + pbState);
            new TrackRequestParams(PlaybackFragment.this.getActivity(), null, PlaybackFragment.this.mSelectedMovie, (s, b) -> {
            }).execute();
        }
    };

    /**
     * Receives transport controls and media keys from the session set up in onCreate, and drives
     * the glue it was built with.
     */
    public class MediaSessionCallback extends MediaSessionCompat.Callback {

        private final PlaybackTransportControlGlue<?> mGlue;

        public MediaSessionCallback(PlaybackTransportControlGlue<?> glue) {
            mGlue = glue;
        }

        @Override
        public void onPlay() {
            Log.d(TAG, "onPlay: ");
            Timber.d("MediaSessionCallback: onPlay()");
            mGlue.play();
            updatePlaybackStateToPlaying(mGlue.getCurrentPosition(), mPlaylistAdapter.getCurrentItem());
        }

        @Override
        public void onPause() {
            Log.d(TAG, "onPause: ");
            Timber.d("MediaSessionCallback: onPause()");

            mGlue.pause();
            updatePlaybackState(
                    PlaybackStateCompat.STATE_PAUSED,
                    mGlue.getCurrentPosition(), mPlaylistAdapter.getCurrentItem());
        }

        /**
         * Event handlers hear a rewind on every seek, in either direction, and the session is told
         * playback is in progress at the new position.
         */
        @Override
        public void onSeekTo(long position) {
            Timber.d("MediaSessionCallback: onSeekTo()");

            mGlue.seekTo(position);
            for (EventHandler handler : mEventHandlers) {
                handler.handleRewinding();
            }
            updatePlaybackStateToPlaying(position, mPlaylistAdapter.getCurrentItem());
        }

        /**
         * Event handlers are told viewing ended before the activity closes.
         */
        @Override
        public void onStop() {
            Log.d(TAG, "onStop: ");
            Timber.d("MediaSessionCallback: onStop()");
            for (EventHandler handler : mEventHandlers) {
                handler.handleFinishViewing();
            }
            getActivity().finish();
        }

        @Override
        public void onSkipToNext() {
            onSkipToNext(true);
        }

        /**
         * For movies and EPG items, the mItems neighbour plays first, and only a null result falls
         * back to the next channelsCar entry. For channels and series, the playlist advances and
         * skip replays it. A false key also fades out the controls overlay.
         */
        public void onSkipToNext(boolean key) {
            Log.d(TAG, "onSkipToNext: ");
            Timber.d("MediaSessionCallback: onSkipToNext()");
            if(!mPlayerGlue.isChannels() && !mPlayerGlue.isSerials()) {
                Movie clip = playMovieNextPrev(true);
                if(clip == null && (channelsCar != null && !channelsCar.isEmpty())) {
                        Movie next = getNext();
                        setVideo(next);
                }

            } else {
                Timber.d("MediaSessionCallback: onSkipToPrevious()");
                skip(mPlaylistAdapter.skipToNextItem(), false, key);
                if(!key) {
                    mPlayerGlue.getHost().fadeOut();
                }
            }
        }

        /**
         * Same flow as onSkipToNext but backwards: mItems lower neighbour, then getPrev, or the
         * playlist's previous item.
         */
        public void onSkipToPrevious(boolean key) {
            Log.d(TAG, "onSkipToPrevious: ");
            if(!mPlayerGlue.isChannels() && !mPlayerGlue.isSerials()) {
                Movie clip = playMovieNextPrev(false);
                if(clip == null && (channelsCar != null && !channelsCar.isEmpty())) {
                        Movie prev = getPrev();
                        setVideo(prev);
                }

            } else {
                Timber.d("MediaSessionCallback: onSkipToPrevious()");
                skip(mPlaylistAdapter.skipToPreviousItem(), true, key);
                if(!key) {
                    mPlayerGlue.getHost().fadeOut();
                }
            }
        }


        @Override
        public void onSkipToPrevious() {
            onSkipToPrevious(true);
        }
    }



    /**
     * Dim overlay behind the EPG list; created in onViewCreated, hidden by hideEpg and shown only
     * by addOtherRows.
     */
    private RelativeLayout frameLayout;
    /**
     * Snapshot taken in onStart, so endWatch reports the same movie startWatch got even after
     * mSelectedMovie has changed.
     */
    private Movie mWatchedMovie;
    /**
     * Relies on onStart having created the timer. For MOVIES, the position is saved as a
     * millisecond string against the movie id and stream id, with the result ignored.
     */
    @Override
    public void onStop() {
        super.onStop();
        timer.cancel();
        sitemap.endWatch(mWatchedMovie);
        if(mSelectedMovie.getType() == Movie.Type.MOVIES) {
            RetrofitApi.getInstance().saveCheckPoint(String.valueOf(mSelectedMovie.getId()),
                    mSelectedMovie.getStreamId(),
                    String.valueOf(mPlayerGlue.getCurrentPosition()),
                    (result) -> {
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The tracking task fires immediately and then every 60,000 ms on a daemon thread; a new Timer
     * is created each start and cancelled in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        mWatchedMovie = mSelectedMovie;
        sitemap.startWatch(mWatchedMovie);
        timer = new Timer("alertTimer", true);
        // создаем ежеминутное событие для учета времени просмотра
        TrackTimerTask timeCheckTask = new TrackTimerTask();
        timer.schedule(timeCheckTask, 0, 1000*60);


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * The dim overlay is inserted at child index 2 of the root view, so that root must already
     * have at least two children. A remembered row index is reselected after 1000 ms.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tv = new TextView(getActivity());

            tv.setText(R.string.history_not_found);
            tv.setTextSize(40);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT
            );
        frameLayout = new RelativeLayout(getActivity());
        frameLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.search_icon_color));
        frameLayout.setAlpha(0.7f);
        frameLayout.setVisibility(View.INVISIBLE);
        ViewGroup viewGroup = (ViewGroup)view.getRootView();
        viewGroup.addView(frameLayout, 2, params);
        if(seriesSelectedIndex != -1) {
            (new Handler()).postDelayed(() -> {
                HorizontalGridView mRowsView = ((HorizontalGridView) viewRoot.findViewById(R.id.row_content));
                if(mRowsView != null)
                    mRowsView.setSelectedPosition(seriesSelectedIndex);

            }, 1000);
        }

    }

    /**
     * When showGlueHost is false, the first request only flips it to true and shows nothing, so
     * the overlay hidden at start stays hidden until the next request.
     */
    @Override
    public void showControlsOverlay(boolean runAnimation) {
        Log.d(TAG, "showControlsOverlay: ");
        if (!showGlueHost) {
            showGlueHost = true;
        } else {
            super.showControlsOverlay(runAnimation);
            try {
                // startFadeTimer(int) and its auto-hide delay are hidden in the leanback base class,
                // so reflection is used to start auto-hide again. A failure is only logged.
                Method method = androidx.leanback.app.PlaybackFragment.class.getDeclaredMethod("startFadeTimer", int.class);
                Field delay = androidx.leanback.app.PlaybackFragment.class.getDeclaredField("mAutohideTimerAfterPlayingInMs");
                method.setAccessible(true);
                delay.setAccessible(true);
                method.invoke(this, delay.getInt(this));
            } catch (Exception e) {
                Timber.e(e, "Failed to startFadeTimer");
            }
        }
    }


    /**
     * The given size only has to be positive; the surface is then stretched to the fragment view's
     * current width and height, so getView() must be non-null.
     */
    @Override
    protected void onVideoSizeChanged(int width, int height) {
       if (width > 0 && height > 0) {
            int pw = getView().getWidth();
            int ph = getView().getHeight();
            SurfaceView sv = getSurfaceView();
            ViewGroup.LayoutParams params = sv.getLayoutParams();
            params.width = pw;
            params.height = ph;
            sv.setLayoutParams(params);
        }
    }

    /**
     * While the EPG list is shown, a hide request closes the list and refocuses the controls
     * instead of hiding the overlay; in both cases the surface is refit once the display size is
     * known.
     */
    @Override
    public void hideControlsOverlay(boolean runAnimation) {
        if(mThirdActionsAdapter == getAdapter()) {
                hideEpg();
                setFocusEpg();
        } else
            super.hideControlsOverlay(runAnimation);

        if(getView() != null && width > 0 && height > 0) {
            onVideoSizeChanged(width, height);
        }
    }


    /**
     * Puts back the normal rows and fresh click and select listeners, replacing the ones
     * addOtherRows installed.
     */
    public void hideEpg() {
        setAdapter(mRowsAdapter);
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
        if (getView() != null && width > 0 && height > 0)
            onVideoSizeChanged(width, height);
        frameLayout.setVisibility(View.INVISIBLE);
    }


    /**
     * Blocking download of an image URL; any exception, including a bad URL or a failed
     * connection, yields null, and the stream is closed by try-with-resources.
     */
    public static Drawable LoadImageFromWebOperations(String url) {
        try (InputStream is = new URL(url).openStream()) {
            Drawable d = Drawable.createFromStream(is, null);
            return d;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets title, data source and art from mSelectedMovie, then playMedia loads the playlist's
     * current item as the data source again.
     */
    private void setD() {
        mPlayerGlue.setTitle(mSelectedMovie.getmTitle());
        mPlayerGlue.getPlayerAdapter().setDataSource(
                Uri.parse(mSelectedMovie.getVideoUrl()));
        mPlayerGlue.setArt(LoadImageFromWebOperations(mSelectedMovie.getCardImageUrl()));
        playMedia(mPlaylistAdapter.getCurrentItem());
    }

    /**
     * After clear() the insert index mThirdActionsAdapter.size() is 0, so the list holds exactly
     * the current MovieProvider.mItems. Clicks go to this fragment's onItemClicked, selection
     * listening is removed, and the dim overlay is shown.
     */
    public synchronized void addOtherRows() {
        mThirdActionsAdapter.clear();
        mThirdActionsAdapter.addAll(mThirdActionsAdapter.size(),
                MovieProvider.mItems);

            setAdapter(mThirdActionsAdapter);
            setOnItemViewClickedListener(this);
        setOnItemViewSelectedListener(null);
        frameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Any exception from a bad item is printed and swallowed, leaving the previous title or source
     * in place.
     */
    private void playMedia(MediaDescriptionCompat mediaItem) {
        try {
            mPlayerGlue.setTitle(mediaItem.getTitle());
            mPlayerGlue.setSubtitle(mediaItem.getDescription());
            mPlayerGlue.getPlayerAdapter().setDataSource(mediaItem.getMediaUri());
        }catch (Exception ex) {ex.printStackTrace();}
    }

    @Override
    public void setSelectedPosition(int position) {
        super.setSelectedPosition(position);
    }

    /**
     * Handles EPG list clicks. A programme with a usable URL plays and closes the list. A
     * separator with startTs 1 appends the prefetched previous day and fetches the one before it.
     * A separator with Long.MAX_VALUE does the same for later days. getServerTime is used as
     * milliseconds, and divided by 1000 where second-based timestamps are needed.
     */
    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                        RowPresenter.ViewHolder rowViewHolder, Object row) {
        Long serverTime = Setting.getServerTime(getActivity());
        if (row instanceof Movie && !(row instanceof MovieSeparator) ) {
             Movie selectedMovie = (Movie) row;
                String url = selectedMovie.getVideoUrl();
                // A null, empty or "false" URL means the programme cannot be played, so the click
                // is ignored.
                if(url == null || url.equals(String.valueOf(false)) || url.isEmpty()) {
                    return;
                }

                mPlayerGlue.getPlayerAdapter().setDataSource(Uri.parse(url));
                mPlayerGlue.setCurrentItem(selectedMovie);
                hideEpg();
                setFocusEpg();
            } else if(row instanceof MovieSeparator && ((MovieSeparator) row).getStartTs() == 1 && !loadingPast && mPlayerGlue.getPrev() != null) {
                // Picks the first prefetched programme whose start and stop fall on different
                // days; it is held back and re-added to the next batch after the fetch.
                Movie shit = null;
                for (Movie movie : mPlayerGlue.getPrev()) {
                    if(Movie.isSameDay(new Date(movie.getStartTs() * 1000), new Date(movie.getStopTs() * 1000)))
                        continue;
                    shit = movie;
                    break;
                }
                int prevIndex = MovieProvider.mItems.size();
                if(shitFirst) {
                    prevIndex--;// отнимаем один элемент, так как добавляем двоки
                    shitFirst = false;
                }

                if(shit != null) {
                    mPlayerGlue.getPrev().remove(shit);
                }
                // The new separator is dated loadedPast days before the server time in seconds,
                // e.g. loadedPast 1 puts it 86,400 s back.
                mPlayerGlue.getPrev().add(new MovieSeparator(serverTime / 1000 - 60 * 60 * 24 * loadedPast));
                mPlayerGlue.addAction(mPlayerGlue.getPrev());
                // With 40 items before and 52 after addAction, 52 - 40 + 1 selects position 13.
                setSelectedPosition(MovieProvider.mItems.size() - prevIndex + 1, false);
                // Clearing the prefetched list and setting loadingPast blocks more past-day clicks
                // until the request for loadedPast days back (already incremented) succeeds.
                mPlayerGlue.setPrev(null);
                Movie finalShit = shit;
                loadedPast++;
                loadingPast = true;
                new EpgByChannelRequest(null,  getActivity()
                        , (int) mSelectedMovie.getId()
                        , new java.util.Date(serverTime - (MILLIS_PER_DAY * loadedPast))
                        , new java.util.Date(serverTime - (MILLIS_PER_DAY * loadedPast)),
                        (List<Movie> result, boolean isSuccessful) -> {
                            if (isSuccessful && result != null) {
                                loadingPast = false;
                                mPlayerGlue.setPrev(result);
                                if(finalShit != null) {
                                    mPlayerGlue.getPrev().add(finalShit);
                                }

                            } else {
                                // On failure the "load previous" separator is removed from both
                                // the item set and the list, and loadingPast stays set.
                                Timber.e("EPG request failed");
                                MovieProvider.mItems.remove(mPlayerGlue.loadPrevUniqSep);
                                mThirdActionsAdapter.remove(mPlayerGlue.loadPrevUniqSep);
                            }
                        });

            } else if(row instanceof MovieSeparator && ((MovieSeparator) row).getStartTs() == Long.MAX_VALUE && !loadingFuture && mPlayerGlue.next != null) {
                // The saved count is the index of the first newly added item, selected after 500
                // ms; the separator sits loadedFuture days after the server time.
                int prevIndex = MovieProvider.mItems.size();
                mPlayerGlue.next.add(new MovieSeparator(serverTime / 1000 +  60 * 60 * 24 * loadedFuture));

                mPlayerGlue.addAction(mPlayerGlue.next);
                (new Handler()).postDelayed(() -> {
                    setSelectedPosition(prevIndex, false);
                }, 500);
                mPlayerGlue.next = null;
                loadedFuture++;
                loadingFuture = true;
                new EpgByChannelRequest(null,  getActivity()
                        , (int) mSelectedMovie.getId()
                        , new java.util.Date(serverTime + (MILLIS_PER_DAY * loadedFuture))
                        , new java.util.Date(serverTime + (MILLIS_PER_DAY * loadedFuture)),
                        (List<Movie> result, boolean isSuccessful) -> {
                            if (isSuccessful && result != null) {
                                loadingFuture = false;
                                mPlayerGlue.next = result;
                            } else {
                                // On failure the "load next" separator is removed from both the
                                // item set and the list, and loadingFuture stays set.
                                Timber.e("EPG request failed");
                                MovieProvider.mItems.remove(mPlayerGlue.loadNextUniqSep);
                                mThirdActionsAdapter.remove(mPlayerGlue.loadNextUniqSep);
                             }
                        });

            }
        }

    /**
     * Moves focus to the secondary controls' button after 100 ms; the view and that dock must
     * exist when it runs.
     */
    public void setFocusEpg() {
        (new Handler()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                View v = getView().findViewById(R.id.secondary_controls_dock);
                                                View button = v.findViewById(R.id.button);
                                                button.requestFocus();
                                            }
                                        }
                , 100);

    }

    /**
     * Implemented by the host activity and passed to the glue.
     */
    public interface FilterListener {
        void addFilters(Movie movie);
    }



    /**
     * The playback controls row is drawn with VideoPresenter, and other rows are drawn as
     * ListRows; the glue's change hook refreshes row 0 whenever it reports a change.
     */
    private void setUpRows() {
        ClassPresenterSelector ps = new ClassPresenterSelector();

        PlaybackControlsRowPresenter playbackControlsRowPresenter;
            playbackControlsRowPresenter = new PlaybackControlsRowPresenter(
                    new VideoPresenter((getActivity())));

        ps.addClassPresenter(PlaybackControlsRow.class, playbackControlsRowPresenter);
        ps.addClassPresenter(ListRow.class, new ListRowPresenter());
        mRowsAdapter = new ArrayObjectAdapter(ps);

        setPlaybackRowPresenter(playbackControlsRowPresenter);

        mPlayerGlue.setOnChange(() -> {mRowsAdapter.notifyItemRangeChanged(0, 1);
        });

        setAdapter(mRowsAdapter);
    }

    private void addChannels() {
        // && binds tighter than ||, so the row is built for any channel list but for a series list
        // only when it has more than one entry.
        if (channels.get(0).getType() == Movie.Type.CHANNELS
                    || channels.get(0).getType() == Movie.Type.SERIALS && channels.size() > 1) {
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new SerialsPresenter(getActivity(), true));
                mPlayListRowAdapter = listRowAdapter;
                if (this.channels != null) {
                    for (Movie v : this.channels) {
                        if (v.getVideoUrl() != mSelectedMovie.getVideoUrl())
                            listRowAdapter.add(v);
                        // For channels, each entry's URL is refreshed in the background without
                        // error toasts, so the row can show cards before their URLs arrive.
                        if(channels.get(0).getType() == Movie.Type.CHANNELS) {
                            ChannelInfoRequest channelInfoRequest = new ChannelInfoRequest(null, getActivity(), (int)v.getId());
                            channelInfoRequest.setShowErrorToast(false);
                            channelInfoRequest.execute((Movie response, boolean isSuccessful) -> {
                                if (response != null) {
                                    v.setVideoUrl(response.getVideoUrl());
                                }
                            });
                        }
                    }
                    setSeriesSelectedIndex(listRowAdapter);
                    // The row header text comes from the "Categories" intent extra.
                    String headerName = (String) getActivity().getIntent().getSerializableExtra("Categories");
                    HeaderItem header = new HeaderItem(0, headerName);
                    ListRow listRow = new ListRow(header, listRowAdapter);
                    mRowsAdapter.add(listRow);
                    setAdapter(mRowsAdapter);
                    super.setOnItemViewClickedListener(this);
                }
        }
    }

    /**
     * Stores the index of the first row item whose URL equals the playlist's current media URI;
     * when none matches, the previous value is kept rather than reset to -1.
     */
    private void setSeriesSelectedIndex(ArrayObjectAdapter listRowAdapter) {
        for (int i = 0; i < listRowAdapter.size(); i++){
            MediaDescriptionCompat currentItem = mPlaylistAdapter.getCurrentItem();
            Movie activeMovie = (Movie) listRowAdapter.get(i);
            String url = activeMovie.getVideoUrl();

            if (currentItem != null && currentItem.getMediaUri() != null
                    && url != null && url.equals(currentItem.getMediaUri().toString())) {
                seriesSelectedIndex = i;
                break;
            }
        }
    }

    /**
     * Event handlers close and the session is deactivated and released before the base class tears
     * down.
     */
    @Override
    public void onDestroy() {
        for (EventHandler handler : mEventHandlers) {
            handler.close();
        }
        if (mSession != null) {
            mSession.setActive(false);
            mSession.release();
        }
        super.onDestroy();
    }

    /**
     * Null is ignored. The data source changes only when the movie has a URL, and for EPG items
     * the bookmark icon follows the favourite flag, so that flag is forced non-null first.
     */
    private void setVideo(Movie next) {
        if (next != null) {
            mSelectedMovie = next;
            mPlayerGlue.mSelectedMovie = next;
            if (mSelectedMovie.getFavorite() == null) {
                Timber.w("Force setting favorite to false for id %d", mSelectedMovie.getId());
                mSelectedMovie.setIsFavorite(false);
            }
            if (mSelectedMovie.getVideoUrl() != null) {
                mPlayerGlue.getPlayerAdapter().setDataSource(Uri.parse(mSelectedMovie.getVideoUrl()));
                mPlayerGlue.setCurrentItem(mSelectedMovie);
            }
            if (mSelectedMovie.getType() == Movie.Type.EPG && mPlayerGlue != null && mPlayerGlue.getAddToFavour() != null) {
                mPlayerGlue.getAddToFavour().setIcon(getActivity().getResources().
                        getDrawable(mSelectedMovie.getFavorite() ? R.drawable.ic_bookmark_add : R.drawable.ic_bookmark_delete));
                videoFragmentGlueHost.notifyPlaybackRowChanged();
            }
            mRowsAdapter.notifyItemRangeChanged(0, 1);
            onVideoSizeChanged(width, height);
        }
    }

    /**
     * Handles clicks in the normal rows. Items with id 1000000 close the player and post
     * GoToCategory(1). Other movies with a URL other than "false" are marked favourite only when
     * the row header is the favourites title, re-fetched, and played through skip with a playlist
     * rebuilt around the response.
     */
    private class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {

            Log.d(TAG, "onItemClicked: ");



            boolean isSkipToNextAction = item instanceof PlaybackControlsRow.SkipNextAction;
            boolean isSkipToPreviousAction = item instanceof PlaybackControlsRow.SkipPreviousAction;
            if (item instanceof Movie) {

                if (((Movie) item).getId() == 1000000) {
                    getActivity().finish();
                    App.getBus().post(new GoToCategory(1));
                    return;
                }

                mSelectedMovie = (Movie) item;
                if (!String.valueOf(false).equals(mSelectedMovie.getVideoUrl())) {
                    String favor = (String) getActivity().getIntent().getSerializableExtra("Categories");
                    if(getString(R.string.favorites).equals(favor))  {
                        mSelectedMovie.setIsFavorite(true);
                    } else {
                        mSelectedMovie.setIsFavorite(false);
                    }

                    boolean showGlueHost = false;

                    BaseSimpleRequest<Movie> channelInfoRequest = new ChannelInfoRequest(null,
                            getActivity(),
                            (int)mSelectedMovie.getId());

                    channelInfoRequest.execute((Movie response, boolean isSuccessful) -> {
                        // получим доступные данные канала и переключим на него
                        if(response != null) {
                            mPlaylistAdapter = MockPlaylistAdapterFactory.createMoviePlaylistAdapterWithActiveMovieId(channels, getActivity(), response);
                            skip(mPlaylistAdapter.mapToDescription(response), true, true);
                        }
                    });
                }
                return;
            }
        }
    }

    /**
     * Every selected holder is appended to the list, repeats included, and the loop then colours
     * the selected card's title bar as focused and every other remembered card's as normal.
     */
    private class ItemViewSelectedListener implements OnItemViewSelectedListener {

        private List<Presenter.ViewHolder> list = new ArrayList<>();

        public void changeBg(Presenter.ViewHolder itemViewHolder) {
            list.add(itemViewHolder);
            for(Presenter.ViewHolder holder : list) {
                if(holder != null) {
                    if(holder == itemViewHolder) {
                        if(holder.view.findViewById(R.id.title_layout)!=null)
                        holder.view.findViewById(R.id.title_layout).setBackgroundColor(PlaybackFragment.this.getResources().getColor(R.color.settings_title_focused));
                    } else {
                        if(holder.view.findViewById(R.id.title_layout)!=null)
                        holder.view.findViewById(R.id.title_layout).setBackgroundColor(PlaybackFragment.this.getResources().getColor(R.color.settings_text_bg));
                    }
                }
            }
        }

        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            changeBg(itemViewHolder);
        }
    }


    /**
     * Header rows show fixed text.
     */
    static class TrackListHeaderPresenter extends AbstractMediaListHeaderPresenter {

        @Override
        protected void onBindMediaListHeaderViewHolder(ViewHolder vh, Object item) {
            vh.getHeaderView().setText("Tracklist");
            vh.getHeaderView().append("TTTTTT");
        }
    }


    /**
     * Binds an EPG programme: its id as the number, formatted start time plus title as the name,
     * and a solid background for the first-flagged entry or a border otherwise. The item view must
     * be a LinearLayout with at least two children.
     */
    class SongPresenter extends AbstractMediaItemPresenter implements MultiActionsProvider {

        SongPresenter(Context context, int themeResId) {
            super(themeResId);
            setHasMediaRowSeparator(false);
        }

        @Override
        protected void onBindMediaDetails(ViewHolder vh, Object item) {
            int mSecondaryTextColor = vh.view.getContext().getResources().getColor(
                    R.color.card_primary_text);

            Movie movie = (Movie) item;
            vh.getMediaItemNumberView().setText(movie.getId() + "");
            vh.getMediaItemNameView().setText(Utils.convertFromTimeStamp(String.valueOf(movie.getStartTs())) + " " + movie.getmTitle());
            vh.setSelectedMediaItemNumberView((int)movie.getId());

            View v = ((LinearLayout) vh.view).getChildAt(1);
            if(movie.isFirst())
                v.setBackgroundColor(getActivity().getResources().getColor(R.color.epg_bg));
            else
                v.setBackground(getActivity().getDrawable(R.drawable.epg_border));
            vh.getMediaItemDurationView().setText("Hello");
        }

        @Override
        public MultiAction[] getActions() {
            return new MultiAction[0];
        }
    }

    /**
     * Binds day separators. startTs 1 shows "load previous", Long.MAX_VALUE shows "load next", and
     * any other value is seconds shown as "dd MMMM" in the configuration locale. For example,
     * 86,400 becomes 86,400,000 ms, the second day of the epoch.
     */
    public static class SeparatorPresenter extends AbstractMediaItemPresenter implements MultiActionsProvider {
        private final Context context;
        private final SimpleDateFormat formatter;

        public SeparatorPresenter(Context context, int themeResId) {
            super(themeResId);
            setHasMediaRowSeparator(false);
            this.context = context;
            this.formatter = new SimpleDateFormat("dd MMMM", context.getResources().getConfiguration().locale);
        }

        @Override
        protected void onBindMediaDetails(ViewHolder vh, Object item) {
            int mSecondaryTextColor = vh.view.getContext().getResources().getColor(
                    R.color.card_primary_text);

            MovieSeparator movieSeparator = (MovieSeparator) item;
            String text = movieSeparator.getStartTs() == 1 ? context.getString(R.string.load_prev) : (movieSeparator.getStartTs() == Long.MAX_VALUE ?
                    context.getString(R.string.load_next) : formatter.format(new Date(movieSeparator.getStartTs() * 1000)));
            TextView tv = vh.getMediaItemNameView();
            tv.setGravity(Gravity.CENTER);
            View v = ((LinearLayout) vh.view).getChildAt(1);
            v.setBackgroundColor(this.context.getResources().getColor(R.color.epg_bg));
            tv.setText(text);
        }
        @Override
        public MultiAction[] getActions() {
            return new MultiAction[0];
        }
    }


    /**
     * Items with a non-empty URL get the favourite presenter and empty URLs the regular one; every
     * item must be a Movie with a non-null URL, or the cast or equalsIgnoreCase call throws.
     */
    static class SongPresenterSelector extends PresenterSelector {
        Presenter mRegularPresenter;
        Presenter mFavoritePresenter;

        SongPresenterSelector setSongPresenterRegular(Presenter presenter) {
            mRegularPresenter = presenter;
            return this;
        }

        SongPresenterSelector setSongPresenterFavorite(Presenter presenter) {
            mFavoritePresenter = presenter;
            return this;
        }

        @Override
        public Presenter[] getPresenters() {
            return new Presenter[]{mRegularPresenter, mFavoritePresenter};
        }

        @Override
        public Presenter getPresenter(Object item) {

            Movie song = (Movie) item;
            if(!song.getVideoUrl().equalsIgnoreCase("")) {
                return mFavoritePresenter;
            } else if(song.getVideoUrl().equalsIgnoreCase("")) {
                return mRegularPresenter;
            }

            return mRegularPresenter;


        }
    }
}
