/*
 * Plays one movie through the IviPlayer SDK inside a Leanback VideoFragment. The player is drawn
 * into the activity's playback background frame, with the Leanback control bar and a row of
 * related titles on top. onCreate reads the movie and its channel container from the launching
 * intent, builds the media session and glue, and fills the rows adapter with a playback controls
 * row presenter and one list row of titles. onStart creates the SDK player with a listener; once
 * playback starts, it rewires the Leanback play/pause, rewind, fast-forward and favourite buttons
 * to drive the SDK directly, and its tick, buffering and seek callbacks keep the progress bar and
 * time labels current. The SDK lifecycle hooks follow the fragment's own, from start and resume
 * through onActivityStop plus finishing the activity in onStop, to release in onDestroy.
 */
package com.brimevo.divantv.videoplayer.test_new;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.app.VideoFragment;
import androidx.leanback.app.VideoFragmentGlueHost;
import androidx.leanback.media.MediaPlayerAdapter;
import androidx.leanback.media.PlaybackGlue;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.PlaybackControlsRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brimevo.divantv.App;
import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.AuthActivity;
import com.brimevo.divantv.api.movies.AddFavorMovieRequest;
import com.brimevo.divantv.api.movies.FromWatchLaterMovieRequest;
import com.brimevo.divantv.fragments.SpinnerFragment;
import com.brimevo.divantv.models.ConteinerIvi;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.otto.events.UpdateFavorite;
import com.brimevo.divantv.presenters.SerialsPresenter;
import com.brimevo.divantv.presenters.VideoDescPresenter;
import com.brimevo.divantv.videoplayer.test_new.playlist.CustomPlayerIvi;

import java.util.ArrayList;

import ru.valvonex.sdk.IviPlayer;
import ru.valvonex.sdk.IviPlayerError;
import ru.valvonex.sdk.IviPlayerFactory;
import ru.valvonex.sdk.IviPlayerListener;
import ru.valvonex.sdk.IviSdk;
import ru.valvonex.utils.ThreadUtils;

public class IviFragment extends VideoFragment {
    private static final String TAG = "IviFragment";
    /**
     * The movie being played: read from the intent in onCreate, replaced when a title in the row
     * is clicked, and its favourite flag updated by setFavoriteValue.
     */
    private Movie movie;
    private VideoFragmentGlueHost videoFragmentGlueHost;
    private PlaybackControlsRow mPlaybackControlsRow;
    private ArrayObjectAdapter mRowsAdapter;
    private ArrayObjectAdapter mSecondaryActionsAdapter;
    private MediaSessionCompat mSession;
    private CustomPlayerIvi mMediaPlayerGlue;
    private final PlaybackGlue.PlayerCallback playPausePlayerCallback =
            new PlaybackGlue.PlayerCallback() {
                @Override
                public void onPreparedStateChanged(PlaybackGlue glue) {
                    super.onPreparedStateChanged(glue);
                }

                @Override
                public void onPlayStateChanged(PlaybackGlue glue) {
                    super.onPlayStateChanged(glue);

                }

                @Override
                public void onPlayCompleted(PlaybackGlue glue) {
                    super.onPlayCompleted(glue);
                }
            };
    private PrimaryPlaybackControlsGlue<MediaPlayerAdapter> mPlayerGlue;
    private SpinnerFragment mSpinnerFragment;
    private Action addToFavour;
    /**
     * Set true in onResume; the runnable posted by startAsync only starts playback if this is
     * still true when it runs.
     */
    private boolean mIsResumed = false;
    /**
     * SDK player: created in onStart, or by initPlayer when still null at onResume, and set to
     * null only in onDestroy after release. Every button handler reads it.
     */
    IviPlayer mPlayer;
    /**
     * Bound to the looper of the thread that constructs the fragment; startAsync uses it to defer
     * the start call to a later message.
     */
    private Handler mHandler = new Handler();
    /**
     * Titles shown in the related row, taken from conteinerIvi in onCreate.
     */
    private ArrayList<Movie> channels;
    private ConteinerIvi conteinerIvi;

    private boolean isNext = false;
    private boolean isPrev = true;
    /**
     * Guards moviesFavor so only one add or remove request is outstanding at a time; each request
     * callback clears it.
     */
    private boolean favourInProgress = false;
    /**
     * Set once the authorization screen has been opened from a favourite request, so repeated
     * unauthorized responses don't open it again; nothing in this class clears it.
     */
    private boolean keyPress = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras must be present: conteinerIvi is dereferenced a few lines below, and movie
        // is used when the player starts.
        movie = (Movie) getActivity().getIntent().getSerializableExtra("Movie");
        conteinerIvi = (ConteinerIvi) getActivity().getIntent().getSerializableExtra("Channels");

        videoFragmentGlueHost = new VideoFragmentGlueHost(this);
        // The custom glue gets the movie, the glue host and this fragment.
        mMediaPlayerGlue = new CustomPlayerIvi(getActivity(), movie, videoFragmentGlueHost, this);
        mSession = new MediaSessionCompat(getActivity(), TAG);
        // Claiming media buttons and transport controls lets the session receive remote-control
        // key events while it is active; onDestroy deactivates and releases it.
        mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mSession.setActive(true);
        channels = conteinerIvi.getMovies();

        mMediaPlayerGlue.setHost(videoFragmentGlueHost);
        mMediaPlayerGlue.setMode(0);
        // Whenever the glue reports a prepared-state change, it is told to play, so playback
        // through the glue begins without a user action.
        mMediaPlayerGlue.addPlayerCallback(new PlaybackGlue.PlayerCallback() {
            @Override
            public void onPreparedStateChanged(PlaybackGlue glue) {

                mMediaPlayerGlue.play();
            }
        });

        // setUpRows must run first, because it creates mRowsAdapter, which addChannels appends to.
        setUpRows();
        addChannels();
        setOnItemViewClickedListener(new ItemViewClickedListener());

    }
    private void addChannels() {
        // An empty list adds no row, so the screen keeps only the playback controls row.
        if (!channels.isEmpty()) {
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new SerialsPresenter(getActivity(), true));
            if (channels != null) {
                for (Movie movie : channels) {
                    listRowAdapter.add(movie);
                }
                // The row header text comes from the "Categories" extra; this method adds exactly
                // one list row, with header id 0.
                String categ = (String) getActivity().getIntent().getSerializableExtra("Categories");
                HeaderItem header = new HeaderItem(0, categ);
                ListRow listRow = new ListRow(header, listRowAdapter);
                mRowsAdapter.add(listRow);
                // Setting the adapter again after the row is added makes the fragment show the
                // updated rows.
                setAdapter(mRowsAdapter);
            }
        }
    }
    private void setUpRows() {
        // The selector maps row classes to presenters. PlaybackControlsRow objects use the
        // controls presenter, with VideoDescPresenter for the description area, and ListRow
        // objects use a plain ListRowPresenter.
        ClassPresenterSelector ps = new ClassPresenterSelector();
        PlaybackControlsRowPresenter playbackControlsRowPresenter;
        playbackControlsRowPresenter = new PlaybackControlsRowPresenter(new VideoDescPresenter(getActivity()));
        ps.addClassPresenter(PlaybackControlsRow.class, playbackControlsRowPresenter);
        ps.addClassPresenter(ListRow.class, new ListRowPresenter());
        mRowsAdapter = new ArrayObjectAdapter(ps);
        // The same controls presenter is registered as the playback row presenter, so the fragment
        // renders the controls row with it.
        setPlaybackRowPresenter(playbackControlsRowPresenter);

        setAdapter(mRowsAdapter);
    }
    @Override
    public void onResume() {
        super.onResume();
        mIsResumed = true;
        // onStart runs before onResume and assigns mPlayer, so this branch builds a player through
        // initPlayer only when the field is still null; otherwise the resume is just forwarded to
        // the SDK.
        if(mPlayer == null) {
            initPlayer();
            mPlayer.onActivityStart();
            mPlayer.onActivityResume();
            startAsync();
        }else{
            mPlayer.onActivityResume();
        }

    }
    /**
     * Calls the SDK start and resume hooks, then posts the start call to the handler. It runs on a
     * later loop pass, and only if the fragment is still marked resumed at that point.
     */
    private void startAsync(){
        mPlayer.onActivityStart();
        mPlayer.onActivityResume();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIsResumed){
                    // Starts playback with the movie's Ivi session and its external id parsed as
                    // an int. A non-numeric id makes Integer.parseInt throw NumberFormatException
                    // inside the posted runnable.
                    mPlayer.start(0,  "IVI_KEY_PLACEHOLDER", "IVI_K1_PLACEHOLDER", "IVI_K2_PLACEHOLDER",  movie.getIviSession(), Integer.parseInt(movie.getExternalId()), 0);
                }
            }
        });
    }
    /**
     * Builds an SDK player drawn into the activity's playback_fragment_background frame, with a
     * listener that mirrors playback into the Leanback controls; onStart builds its own player
     * with a listener of the same shape.
     */
    private void initPlayer(){
        mPlayer = IviPlayerFactory.getPlayer(getActivity(), (FrameLayout) getActivity().findViewById(R.id.playback_fragment_background), new IviPlayerListener() {
            @Override
            public void onSplashShowed(IviPlayer player) {
                android.util.Log.d("SPLASH", "Showed");
            }

            @Override
            public void onSplashHid(IviPlayer player) {
                android.util.Log.d("SPLASH", "Hid");
            }

            @Override
            public void onStart(final IviPlayer player) {
                ThreadUtils.runOnUiThread(new Runnable() {

                    // These fields are initialized when the Runnable is constructed, on the thread
                    // delivering onStart, not when run executes. The lookups rely on control_bar
                    // holding rewind, play/pause and fast-forward as children 0, 1 and 2, each
                    // with a button view and an icon view.
                    ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.playback_progress);
                    View controlBar = viewRoot.findViewById(R.id.control_bar);
                    ImageView playPauseButton = (ImageView) ((LinearLayout)controlBar).getChildAt(1).findViewById(R.id.button);
                    ImageView icon = (ImageView) ((LinearLayout)controlBar).getChildAt(1).findViewById(R.id.icon);
                    ImageView rewindButton = (ImageView)((LinearLayout)controlBar).getChildAt(0).findViewById(R.id.button);
                    ImageView fastForwardButton = (ImageView)((LinearLayout)controlBar).getChildAt(2).findViewById(R.id.button);

                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                        // The bar is scaled in the player's own time units, the same ones onTick
                        // passes, so positions can be set directly; total_time divides by 1000
                        // because formatTime takes seconds.
                        progressBar.setMax(player.getDuration());
                        progressBar.setProgress(player.getCurrentPosition());
                        progressBar.setSecondaryProgress(0);
                        TextView totalTime = (TextView) getView().findViewById(R.id.total_time);
                        totalTime.setText(formatTime(player.getDuration() / 1000));
                        totalTime.setVisibility(View.VISIBLE);
                        playPauseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A click while playing pauses and shows the play icon, a click
                                // while paused resumes and shows the pause icon, and any other
                                // state does nothing.
                                if (mPlayer != null) {
                                    switch (mPlayer.getState()) {
                                        case PLAYING:
                                            icon.setImageResource(R.drawable.lb_ic_play);
                                            mPlayer.pause();
                                            break;
                                        case PAUSED:
                                            icon.setImageResource(R.drawable.lb_ic_pause);
                                            mPlayer.resume();
                                            break;
                                    }
                                }
                            }
                        });
                        rewindButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Rewind only acts in the PLAYING or PAUSED state; other states
                                // ignore the click.
                                switch (mPlayer.getState()) {
                                    case PLAYING:
                                    case PAUSED:
                                        mPlayer.rewind();
                                        break;
                                }
                            }
                        });
                        fastForwardButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switch (mPlayer.getState()) {
                                    case PLAYING:
                                    case PAUSED:
                                        player.seekTo(100000);
                                        System.out.println("Hhhhh");
                                        break;
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onStartBuffering(IviPlayer player) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onEndBuffering(IviPlayer player) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onBuffering(IviPlayer player, int percent) {
                // Turns the buffered percentage into a position on the bar. For 50 percent of a
                // 120000 duration, 50 / 100.0 * 120000 - 0.5 is 59999.5, which floors to 59999.
                final double bufferPos = Math.floor(percent / 100.0 * player.getDuration() - 0.5);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((ProgressBar) getView().findViewById(R.id.playback_progress)).setSecondaryProgress((int) bufferPos);
                    }
                });
            }

            @Override
            public void onTimedText(IviPlayer player, int id, CharSequence text) {
            }

            @Override
            public void onPause(IviPlayer player) {
                // The icon is looked up on the calling thread before posting, and only the image
                // change runs on the UI thread. The play icon while paused shows what the button
                // will do next.
                ImageView icon = (ImageView) ((LinearLayout)viewRoot.findViewById(R.id.control_bar)).getChildAt(1).findViewById(R.id.icon);
                ThreadUtils.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                icon.setImageResource(R.drawable.lb_ic_play);
                            }
                        }
                );
            }

            @Override
            public void onResume(IviPlayer player) {
                // Mirror of onPause: once playback resumes, the pause icon is shown.
                ImageView icon = (ImageView) ((LinearLayout)viewRoot.findViewById(R.id.control_bar)).getChildAt(1).findViewById(R.id.icon);
                ThreadUtils.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                icon.setImageResource(R.drawable.lb_ic_pause);
                            }
                        }
                );
            }

            @Override
            public void onSeek(IviPlayer player, final int position) {
                ThreadUtils.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                ((ProgressBar) getView().findViewById(R.id.playback_progress)).setProgress(position + 1000000);
                            }
                        }
                );
            }

            @Override
            public void onStop(IviPlayer player, boolean timeOut) {
                // When the SDK reports that playback stopped, the hosting activity is closed.
                getActivity().finish();
            }

            @Override
            public void onTick(final IviPlayer player, final int position) {
                ThreadUtils.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Ticks can arrive after the view is gone, so the update is
                                // skipped when getView() is null; position is divided by 1000 for
                                // the seconds-based formatTime.
                                if(getView() != null) {
                                    ((ProgressBar) getView().findViewById(R.id.playback_progress)).setProgress(position);
                                    ((TextView) getView().findViewById(R.id.current_time)).setText(formatTime(position / 1000));
                                }
                            }
                        }
                );
            }

            @Override
            public void onError(IviPlayer player, final IviPlayerError x) {
                // Wrapping the SDK message in an Error just prints it with a stack trace to
                // standard error.
                Error e = new Error("" + x.Message);
                e.printStackTrace();

                ThreadUtils.runOnUiThread(
                        new Runnable() {

                            @Override
                            public void run() {
                                // Both ways out of the dialog close the activity: OK also logs the
                                // SDK's app log, while cancelling finishes without logging.
                                AlertDialog ad = new AlertDialog.Builder(getActivity())
                                        .setTitle(R.string.error_title)
                                        .setMessage(x.Message)
                                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                getActivity().finish();
                                                Log.d("Error", IviSdk.getAppLog());
                                            }
                                        })
                                        .setOnCancelListener(new DialogInterface.OnCancelListener() {

                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                getActivity().finish();
                                            }
                                        })
                                        .create();
                                // Any failure while showing the dialog is printed instead of being
                                // thrown out of the UI-thread runnable.
                                try {
                                    ad.show();
                                } catch (Throwable ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
            }
        });
    }
    @Override
    public void onStart() {
        super.onStart();
        // Creates the player and assigns it to mPlayer on every start. Its listener extends
        // initPlayer's by also wiring the favourite button and the step seeks.
        mPlayer = IviPlayerFactory.getPlayer(getActivity(), (FrameLayout) getActivity().findViewById(R.id.playback_fragment_background), new IviPlayerListener() {
            @Override
            public void onSplashShowed(IviPlayer player) {
                android.util.Log.d("SPLASH", "Showed");
            }

            @Override
            public void onSplashHid(IviPlayer player) {
                android.util.Log.d("SPLASH", "Hid");
            }

            @Override
            public void onStart(final IviPlayer player) {
                ThreadUtils.runOnUiThread(new Runnable() {

                    // As in initPlayer, these fields are resolved when the Runnable is built, so
                    // the control bar and secondary controls dock must already exist when the SDK
                    // calls onStart.
                    ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.playback_progress);
                    View controlBar = viewRoot.findViewById(R.id.control_bar);
                    ImageView playPauseButton = (ImageView) ((LinearLayout)controlBar).getChildAt(1).findViewById(R.id.button);
                    ImageView icon = (ImageView) ((LinearLayout)controlBar).getChildAt(1).findViewById(R.id.icon);
                    ImageView rewindButton = (ImageView)((LinearLayout)controlBar).getChildAt(0).findViewById(R.id.button);
                    ImageView fastForwardButton = (ImageView)((LinearLayout)controlBar).getChildAt(2).findViewById(R.id.button);
                    // The favourite button and its icon are the first button and icon views found
                    // in the secondary controls dock.
                    View secondaryControls = viewRoot.findViewById(R.id.secondary_controls_dock);
                    ImageView favourIcon = (ImageView) secondaryControls.findViewById(R.id.icon);
                    ImageView favourButton = (ImageView)secondaryControls.findViewById(R.id.button);

                    @Override
                    public void run() {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setMax(player.getDuration());
                        progressBar.setProgress(player.getCurrentPosition());
                        progressBar.setSecondaryProgress(0);
                        TextView totalTime = (TextView) getView().findViewById(R.id.total_time);
                        totalTime.setText(formatTime(player.getDuration() / 1000));
                        totalTime.setVisibility(View.VISIBLE);
                        // The favourite click goes through moviesFavor, which swaps the icon only
                        // when the request succeeds.
                        favourButton.setOnClickListener(view -> {
                            moviesFavor(favourIcon);
                        });
                        playPauseButton.setOnClickListener( view -> {
                                if (mPlayer != null) {
                                    switch (mPlayer.getState()) {
                                        case PLAYING:
                                            icon.setImageResource(R.drawable.lb_ic_play);
                                            mPlayer.pause();
                                            break;
                                        case PAUSED:
                                            icon.setImageResource(R.drawable.lb_ic_pause);
                                            mPlayer.resume();
                                            break;

                                    }
                                }
                        });
                        // One-element array so both click listeners below can share and update a
                        // target position; it starts at 0 each time this runnable runs.
                        int [] seekTime = {0};
                        rewindButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switch (mPlayer.getState()) {
                                    case PLAYING:
                                    case PAUSED:
                                        // Rewind steps back 180000 units. From 500000 it seeks to
                                        // 320000, from 100000 it seeks to 0, and at 0 it does not
                                        // seek.
                                        if (mPlayer.getCurrentPosition() > 180000) {
                                            mPlayer.seekTo(mPlayer.getCurrentPosition() - 180000);
                                        } else if (mPlayer.getCurrentPosition() > 0) {
                                            mPlayer.seekTo(0);
                                        }
                                        // The shared target is then set 180000 below the position
                                        // reported right after the seek, so the next fast-forward
                                        // adds onto it.
                                        seekTime[0] = mPlayer.getCurrentPosition()-180000;
                                        break;
                                }
                            }
                        });
                        fastForwardButton.setOnClickListener(new View.OnClickListener() {
                            int seekStep = 180000;
                            @Override
                            public void onClick(View view) {
                                switch (mPlayer.getState()) {
                                    case PLAYING:
                                    case PAUSED:
                                        // Fast-forward moves the shared target forward by seekStep
                                        // and seeks there only if it lies past the current
                                        // position; otherwise it seeks seekStep past the current
                                        // position. Example: with the target at 0 and the position
                                        // at 600000, the target becomes 180000, which is behind,
                                        // so the seek goes to 780000 and the target stays at
                                        // 180000.
                                        seekTime[0] +=seekStep;
                                        if(seekTime[0] > mPlayer.getCurrentPosition()){
                                            mPlayer.seekTo(seekTime[0]);
                                        }else {
                                            mPlayer.seekTo(mPlayer.getCurrentPosition() + seekStep);
                                        }
                                        break;
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onStartBuffering(IviPlayer player) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onEndBuffering(IviPlayer player) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onBuffering(IviPlayer player, int percent) {
                final double bufferPos = Math.floor(percent / 100.0 * player.getDuration() - 0.5);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike initPlayer's listener, this one checks that the view still exists
                        // before touching the bar.
                        if(getView() != null)
                        ((ProgressBar) getView().findViewById(R.id.playback_progress)).setSecondaryProgress((int) bufferPos);
                    }
                });
            }

            @Override
            public void onTimedText(IviPlayer player, int id, CharSequence text) {
            }

            @Override
            public void onPause(IviPlayer player) {
                ImageView icon = (ImageView) ((LinearLayout)viewRoot.findViewById(R.id.control_bar)).getChildAt(1).findViewById(R.id.icon);
                ThreadUtils.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                icon.setImageResource(R.drawable.lb_ic_play);
                            }
                        }
                );
            }

            @Override
            public void onResume(IviPlayer player) {
                ImageView icon = (ImageView) ((LinearLayout)viewRoot.findViewById(R.id.control_bar)).getChildAt(1).findViewById(R.id.icon);
                ThreadUtils.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                icon.setImageResource(R.drawable.lb_ic_pause);
                            }
                        }
                );
            }

            @Override
            public void onSeek(IviPlayer player, final int position) {
                // Moves the bar to the position the SDK reports for the seek.
                ThreadUtils.runOnUiThread(() -> ((ProgressBar) getView().findViewById(R.id.playback_progress)).setProgress(position));
            }

            @Override
            public void onStop(IviPlayer player, boolean timeOut) {
                getActivity().finish();
            }

            @Override
            public void onTick(final IviPlayer player, final int position) {
                ThreadUtils.runOnUiThread( () -> {
                        if(getView() != null) {
                            ((ProgressBar) getView().findViewById(R.id.playback_progress)).setProgress(position);
                            ((TextView) getView().findViewById(R.id.current_time)).setText(formatTime(position / 1000));
                        }
                });
            }

            @Override
            public void onError(IviPlayer player, final IviPlayerError x) {
                Error e = new Error("" + x.Message);
                e.printStackTrace();

                ThreadUtils.runOnUiThread(
                        new Runnable() {

                            @Override
                            public void run() {
                                AlertDialog ad = new AlertDialog.Builder(getActivity())
                                        .setTitle(R.string.error_title)
                                        .setMessage(x.Message)
                                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                getActivity().finish();
                                                Log.d("Error", IviSdk.getAppLog());
                                            }
                                        })
                                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                            @Override
                                            public void onCancel(DialogInterface dialog) {
                                                getActivity().finish();
                                            }
                                        })
                                        .create();
                                try {
                                    ad.show();
                                } catch (Throwable ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
            }
        });
        // Starts playback right away with the same arguments startAsync uses; Integer.parseInt
        // throws if the external id is not numeric.
        mPlayer.start(0,  "IVI_KEY_PLACEHOLDER", "IVI_K1_PLACEHOLDER", "IVI_K2_PLACEHOLDER",  movie.getIviSession(), Integer.parseInt(movie.getExternalId()), 0);

        // If the controls overlay is showing when the fragment starts, it is hidden with animation
        // 12000 ms later.
        if(isControlsOverlayVisible()) {
            System.err.println("Action 11 ");
            Handler handler = new Handler();
            handler.postDelayed(() -> IviFragment.this.hideControlsOverlay(true), 12000);
        }
    }

    /**
     * Splits a count of seconds into parts. For example, 3725 gives 1 hour, 2 minutes and 5
     * seconds, or "1:02:05", while 125 gives "2:05", or "0:02:05" when forceHours is set. Minutes
     * and seconds are zero-padded to two digits; hours are not.
     */
    public static String formatTime(int timeSec, boolean forceHours) {
        int seconds = timeSec % 60;
        int minutes = (timeSec / 60) % 60;
        int hours = (timeSec / 60) / 60;
        if (hours > 0 || forceHours) { // Only display hours if necessary
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%d:%02d", minutes, seconds);
        }
    }

    /**
     * Formats seconds without forcing an hours field.
     */
    public static String formatTime(int timeSec) {
        return formatTime(timeSec, false);
    }

    @Override
    public void onStop(){
        // The SDK is told the activity stopped, then the activity is finished, so leaving the
        // screen ends this playback rather than pausing it.
        if(mPlayer != null)
            mPlayer.onActivityStop();
        getActivity().finish();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Releases the SDK player and clears the field so later null checks see it gone, then
        // deactivates and releases the media session created in onCreate.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mSession.setActive(false);
        mSession.release();
        super.onDestroy();
    }
    View viewRoot;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // viewRoot is kept so the SDK listener callbacks can find the control bar and the
        // secondary controls dock after onCreateView returns.
        viewRoot = super.onCreateView(inflater, container, savedInstanceState);

        // Two seconds after the view is created, the play/pause icon is switched to "pause" and
        // the progress bar is revealed. This matches playback starting on its own. It is skipped
        // if the fragment view no longer exists then.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) return;
                ImageView icon = (ImageView) ((LinearLayout)viewRoot.findViewById(R.id.control_bar)).getChildAt(1).findViewById(R.id.icon);
                icon.setImageResource(R.drawable.lb_ic_pause);
                ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.playback_progress);
                progressBar.setVisibility(View.VISIBLE);
            }
        }, 2000);
        return viewRoot;
    }
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            final boolean isNext = item instanceof PlaybackControlsRow.SkipNextAction;
            final boolean isPrev = item instanceof PlaybackControlsRow.SkipPreviousAction;
            // Only Movie items are handled. The player is stopped, and IviPlaybackActivity is
            // launched with the chosen movie, the same channel container and the should_start
            // flag; control-row actions fall through unhandled.
            if (item instanceof Movie) {
                movie = (Movie) item;
                mPlayer.stop();
                Intent intent = new Intent(getActivity(), IviPlaybackActivity.class);
                intent.putExtra(getResources().getString(R.string.movie), movie);
                intent.putExtra(getResources().getString(R.string.Channels), conteinerIvi);
                intent.putExtra(getResources().getString(R.string.should_start), true);
                startActivity(intent);
            }
        }

    }


    /**
     * Broadcasts the new favourite state on the app event bus and records it on the current movie.
     */
    private void setFavoriteValue(boolean favorite) {
        App.getBus().post(new UpdateFavorite(favorite));
        movie.setIsFavorite(favorite);

    }

    /**
     * The request follows the movie's current flag: a non-favourite gets AddFavorMovieRequest and
     * a favourite gets FromWatchLaterMovieRequest, both keyed by the movie id cast to int.
     */
    public void moviesFavor(final ImageView i) {
        if (!favourInProgress){
            favourInProgress = true; // ignore further clicks until the request completes
            if (!movie.getFavorite()) {
                System.err.println(movie.getFavorite());
                new AddFavorMovieRequest(null, getActivity(), (int) movie.getId(), (result, isSuccess) -> {
                    // The guard is cleared first, so any response, including a failure or a null
                    // result, allows the next click.
                    favourInProgress = false;
                    if (result != null){
                        // A response containing the not-authorized text opens AuthActivity, but
                        // only the first time; otherwise a successful result marks the movie
                        // favourite and shows the add icon.
                        if (result.contains("User should be authorized for this action")){
                            if(!keyPress) {
                                keyPress = true;
                                startActivity(new Intent(getActivity(), AuthActivity.class));
                            }
                        }else if (isSuccess) {
                            setFavoriteValue(true);
                            i.setImageResource(R.drawable.ic_bookmark_add);
                        }
                    }

                });
            }else {
                // Same flow as the add branch, except that success sets the flag to false and
                // shows the delete icon.
                new FromWatchLaterMovieRequest(null,  getActivity(), (int) movie.getId(), (result, isSuccess) -> {
                    favourInProgress = false;
                    if (result != null) {
                        if (result.contains("User should be authorized for this action")) {
                            if(!keyPress) {
                                keyPress = true;
                                startActivity(new Intent(getActivity(), AuthActivity.class));
                            }
                        }else if (isSuccess) {
                            setFavoriteValue(false);
                            i.setImageResource(R.drawable.ic_bookmark_delete);
                        }
                    }
                });
            }
        }
    }
}
