/*
 * Plays the Movie passed in the launching activity's intent on a Leanback video screen, with a
 * controls row and a card row of the other channels passed alongside it. onCreate reads the
 * extras, wires a MediaPlayerGlue to mHost, builds the rows (setUpRows, then
 * addPlaybackControlsRow and addChannels), sets the stream and installs the action listener. For
 * channels, the guide button fetches the schedule into MovieProvider.mItems and swaps the fragment
 * adapter to a track list drawn by SongPresenterSelector and SongPresenter; hiding the controls
 * overlay swaps back. Clicked items with a playable URL replace the glue's stream, and the
 * favourite button toggles mSelectedMovie's flag through server requests.
 */
package com.brimevo.divantv.videoplayer;

import android.content.Context;
import android.os.Bundle;
import androidx.leanback.app.VideoFragment;
import androidx.leanback.app.VideoFragmentGlueHost;
import androidx.leanback.media.MediaPlayerGlue;
import androidx.leanback.media.PlaybackGlue;
import androidx.leanback.widget.AbstractMediaItemPresenter;
import androidx.leanback.widget.AbstractMediaListHeaderPresenter;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.ControlButtonPresenterSelector;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.MultiActionsProvider;
import androidx.leanback.widget.OnActionClickedListener;
import androidx.leanback.widget.PlaybackControlsRow;
import androidx.leanback.widget.PlaybackControlsRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.RowPresenter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.channels.AddToFovourChannelRequest;
import com.brimevo.divantv.api.channels.FromFavourCnannelRequest;
import com.brimevo.divantv.api.dvr.EpgByChannelRequest;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.mediaSession.TrackListHeader;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.models.MovieSeparator;
import com.brimevo.divantv.presenters.ImageCardViewPresenter;
import com.brimevo.divantv.videoplayer.test_new.PlaybackFragment;

import java.util.ArrayList;
import java.util.TreeSet;

import timber.log.Timber;

/**
 * Also serves as the item click listener for both the channel row and the track list;
 * onItemClicked handles clicks from either.
 */
public class SimpleVideoFragment extends VideoFragment implements BaseOnItemViewClickedListener {


    public static final String TAG = "VideoConsumption";
    /**
     * Other channels from the "Channels" extra; may be null, in which case addChannels builds no
     * channel row.
     */
    ArrayList<Movie> channels;

    /**
     * Movie from the "Movie" extra; it must be present, since setUpRows reads its type and title
     * during onCreate. The favourite button changes its flag in place.
     */
    Movie mSelectedMovie;
    MediaPlayerGlue mMediaPlayerGlue;
    /**
     * Host created with the fragment itself; it carries the glue, the playback row, the row
     * presenter and the action listener set in onCreate.
     */
    VideoFragmentGlueHost mHost = new VideoFragmentGlueHost(this);

    private ArrayObjectAdapter mRowsAdapter;
    private ArrayObjectAdapter mPrimaryActionsAdapter;
    private ArrayObjectAdapter mSecondaryActionsAdapter;
    /**
     * Track-list adapter, rebuilt by addEpgControlsRow on every guide fetch.
     */
    private ArrayObjectAdapter mThirdActionsAdapter;

    private final PlaybackGlue.PlayerCallback playWhenReadyPlayerCallback = new PlayWhenReadyPlayerCallback();
    private PlaybackControlsRow.ClosedCaptioningAction mClosedCaptioningAction;
    private PlaybackControlsRow mPlaybackControlsRow;
    private PlaybackControlsRow.ThumbsUpAction mThumbsUpAction;
    PlaybackControlsRow.SkipNextAction mSkipNextAction;
    PlaybackControlsRow.ThumbsDownAction mThumbsDownAction;
    private PlaybackControlsRow.RewindAction mRewindAction;
    PlaybackControlsRow.FastForwardAction mFastForwardAction;
    PlaybackControlsRow.SkipPreviousAction mSkipPreviousAction;
    PlaybackControlsRow.PlayPauseAction mPlayPauseAction;
    private PlaybackControlsRow.HighQualityAction mHighQualityAction;
    private static final String URL = "https://streaming.example/sample/Manifest(video=i,format=m3u8-aapl)";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
        //Получение данных о выбранном канале
        mSelectedMovie = (Movie) getActivity().getIntent().getSerializableExtra("Movie");
        channels = (ArrayList<Movie>) getActivity().getIntent().getSerializableExtra("Channels");
        //установка коллбэка на произведение различных событий
        setHostCallback(new CustomHostCallBack());

        //Задание данных о проигрываемом видео
        mMediaPlayerGlue = new MediaPlayerGlue(getActivity());
        // The host must be set before setUpRows, because addPlaybackControlsRow hands the controls
        // row to mHost and setUpRows hands it the row presenter.
        mMediaPlayerGlue.setHost(mHost);
        // Creates the action fields that the click listener below compares ids against, so it has
        // to run before any click can arrive.
        setUpRows();

        // Only sets title, artist and URL; nothing here starts playback.
        playMedia();
        // Branches are tested by id in this order: play/pause, skip next, skip previous or fast
        // forward, the favourite action (id 1), the guide action (id 0), then thumbs down. The
        // multi-action cycling after them runs for every click.
        mHost.setOnActionClickedListener(new OnActionClickedListener() {
            @Override
            public void onActionClicked(Action action) {
                // Toggles on the glue's current state, so one button both pauses and resumes.
                if (action.getId() == mPlayPauseAction.getId()) {
                    if (mMediaPlayerGlue.isPlaying()) {
                        mMediaPlayerGlue.pause();
                    } else {
                        mMediaPlayerGlue.play();
                    }
                } else if (action.getId() == mSkipNextAction.getId()) {
                    // Only logs the first row of whichever adapter is current: the controls row or
                    // the track-list header.
                    Timber.d("Skipping scton  " + getAdapter().get(0).toString());
                } else if (action.getId() == mSkipPreviousAction.getId()
                        || action.getId() == mFastForwardAction.getId()) {
                    // skip back and fast forward have no handler here
                } else if (action.getId() == 1) {

                    // The flag and star icon change only inside the callback, when the request
                    // returns a non-null result and reports success. A failed request leaves both
                    // as they were, so the next click sends the same request again.
                    if (!mSelectedMovie.getFavorite()) {

                        new AddToFovourChannelRequest(null, getActivity(), (int) mSelectedMovie.getId(), (result, isSuccess) -> {

                            if (result != null && isSuccess) {
                                mSelectedMovie.setIsFavorite(true);
                                action.setIcon(getResources().getDrawable(R.drawable.star_unf));
                                // Redraws the controls row so the new star drawable appears.
                                mHost.notifyPlaybackRowChanged();
                            }
                        });
                        //добавление в избранное
                    } else {
                        //удаление из избранного
                        new FromFavourCnannelRequest(null, getActivity(), (int) mSelectedMovie.getId(), (result, isSuccess) -> {

                            if (result != null && isSuccess) {

                                mSelectedMovie.setIsFavorite(false);
                                action.setIcon(getResources().getDrawable(R.drawable.star_border_unf));
                                mHost.notifyPlaybackRowChanged();

                            }
                        });
                    }


                } else if (action.getId() == 0) {
                    // The guide action is only added for channels in addPlaybackControlsRow; this
                    // check repeats that rule.
                    if (mSelectedMovie.getType() == Movie.Type.CHANNELS) {
                        new EpgByChannelRequest(null, getActivity(), (int) mSelectedMovie.getId(), (result, flag) -> {
                            if (result != null) {
                                // Clearing first makes the shared set hold only this channel's
                                // schedule; addOtherRows reads it from there rather than from
                                // result.
                                MovieProvider.mItems.clear();
                                MovieProvider.mItems.addAll(result);
                                addOtherRows();
                            }
                        });
                    }

                } else if (action.getId() == mThumbsDownAction.getId()) {
                    Timber.d("Hello" + String.valueOf(channels));
                }
                // Multi-actions move to their next index, wrapping after the last, once any branch
                // above has run. Thumbs down therefore both logs and changes its icon state on the
                // same click.
                if (action instanceof PlaybackControlsRow.MultiAction && (action instanceof PlaybackControlsRow.ThumbsUpAction
                        || action instanceof PlaybackControlsRow.ThumbsDownAction
                        || action instanceof PlaybackControlsRow.ShuffleAction
                        || action instanceof PlaybackControlsRow.HighQualityAction
                        || action instanceof PlaybackControlsRow.ClosedCaptioningAction)) {
                    ((PlaybackControlsRow.MultiAction) action).nextIndex();

                }
            }
        });
        mMediaPlayerGlue.onActionClicked(mThumbsDownAction);
        // Dark background behind the video.
        setBackgroundType(BG_DARK);

    }

    //воспроизведение медиа
    private void playMedia() {
        // The movie's description is used as the artist line.
        mMediaPlayerGlue.setTitle(mSelectedMovie.getmTitle());
        mMediaPlayerGlue.setArtist(mSelectedMovie.getDesc());
        mMediaPlayerGlue.setVideoUrl(mSelectedMovie.getVideoUrl());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showControlsOverlay(boolean runAnimation) {
        super.showControlsOverlay(runAnimation);
    }

    @Override
    public void hideControlsOverlay(boolean runAnimation) {
        super.hideControlsOverlay(runAnimation);
        // Restores the rows adapter because a guide fetch replaces it with the track list; each
        // time the overlay hides, the controls row and channel row come back.
        setAdapter(mRowsAdapter);

    }

    /**
     * Plays now if the glue is ready, otherwise leaves a callback that starts playback later.
     */
    static void playWhenReady(PlaybackGlue glue) {
        // Each unprepared call registers a fresh callback. The callback is not removed after it
        // plays, so it starts playback again on every later change to the prepared state.
        if (glue.isPrepared()) {
            glue.play();
        } else {
            glue.addPlayerCallback(new PlayWhenReadyPlayerCallback());
        }
    }

    /**
     * Builds every action object and the single controls row, appends the row to mRowsAdapter as
     * its first entry and registers it with mHost; mRowsAdapter must already exist, which
     * setUpRows ensures. Primary order is rewind, skip previous, play/pause, skip next, fast
     * forward. Secondary order is guide and favourite for channels, then high quality and closed
     * captions.
     */
    private void addPlaybackControlsRow() {
        mSkipPreviousAction = new PlaybackControlsRow.SkipPreviousAction(getActivity());
        mRewindAction = new PlaybackControlsRow.RewindAction(getActivity());
        mPlayPauseAction = new PlaybackControlsRow.PlayPauseAction(getActivity());
        mFastForwardAction = new PlaybackControlsRow.FastForwardAction(getActivity());
        mSkipNextAction = new PlaybackControlsRow.SkipNextAction(getActivity());
        mHighQualityAction = new PlaybackControlsRow.HighQualityAction(getActivity());
        ControlButtonPresenterSelector presenterSelector = new ControlButtonPresenterSelector();
        PlaybackControlsRow controlsRow = new PlaybackControlsRow();

        mThumbsUpAction = new PlaybackControlsRow.ThumbsUpAction(getActivity());
        mThumbsDownAction = new PlaybackControlsRow.ThumbsDownAction(getActivity());
        mClosedCaptioningAction = new PlaybackControlsRow.ClosedCaptioningAction(getActivity());

        // Guide action with id 0, matched by the click listener.
        Action lp = new Action(0, getResources().getString(R.string.epg_program),
                getResources().getString(R.string.epg_program),
                getResources().getDrawable(R.drawable.ic_epg));

        // Stays null for non-channels; it is only added to the adapter under the same CHANNELS
        // check, so null never enters the adapter.
        Action addToFavorAction = null;
        if (mSelectedMovie.getType() == Movie.Type.CHANNELS) {
            // Filled star when already favourite, outlined star otherwise; the click callbacks
            // swap between the same two drawables.
            if (!mSelectedMovie.getFavorite()) {
                addToFavorAction = new Action(1, getResources().getString(R.string.favorite),
                        getResources().getString(R.string.favorite),
                        getResources().getDrawable(R.drawable.star_border_unf));
            } else {
                addToFavorAction = new Action(1, getResources().getString(R.string.favorite),
                        getResources().getString(R.string.favorite),
                        getResources().getDrawable(R.drawable.star_unf));
            }
        }


        mRowsAdapter.add(controlsRow);

        ArrayObjectAdapter secondaryActionsAdapter = new ArrayObjectAdapter(presenterSelector);

        ArrayObjectAdapter primaryActionsAdapter = new ArrayObjectAdapter(presenterSelector);

        primaryActionsAdapter.add(mRewindAction);
        primaryActionsAdapter.add(mSkipPreviousAction);
        primaryActionsAdapter.add(mPlayPauseAction);

        primaryActionsAdapter.add(mSkipNextAction);
        primaryActionsAdapter.add(mFastForwardAction);

        if (mSelectedMovie.getType() == Movie.Type.CHANNELS) {
            secondaryActionsAdapter.add(lp);
            secondaryActionsAdapter.add(addToFavorAction);
        }

        secondaryActionsAdapter.add(mHighQualityAction);
        secondaryActionsAdapter.add(mClosedCaptioningAction);
        controlsRow.setSecondaryActionsAdapter(secondaryActionsAdapter);


        controlsRow.setPrimaryActionsAdapter(primaryActionsAdapter);
        // The row header shows the movie's title.
        controlsRow.setHeaderItem(new HeaderItem(0, mSelectedMovie.getmTitle()));
        mHost.setPlaybackRow(controlsRow);
        // The overlay hides itself after a timeout, which also triggers hideControlsOverlay.
        mHost.setControlsOverlayAutoHideEnabled(true);

    }

    /**
     * Maps each row class to its presenter so mRowsAdapter can hold both the controls row and
     * ListRows. The same PlaybackControlsRowPresenter instance goes to the fragment and to the
     * host.
     */
    private void setUpRows() {


        ClassPresenterSelector ps = new ClassPresenterSelector();
        PlaybackControlsRowPresenter playbackControlsRowPresenter = new PlaybackControlsRowPresenter();
        ps.addClassPresenter(PlaybackControlsRow.class, playbackControlsRowPresenter);
        ps.addClassPresenter(ListRow.class, new ListRowPresenter());
        mRowsAdapter = new ArrayObjectAdapter(ps);
        setPlaybackRowPresenter(playbackControlsRowPresenter);
        addPlaybackControlsRow();
        mHost.setPlaybackRowPresenter(playbackControlsRowPresenter);
        addChannels();

    }

    /**
     * Finds the action in the primary adapter first, then in the secondary one, and notifies a
     * one-item change at its position. An action in neither adapter triggers nothing.
     */
    private void notifyChanged(Action action) {
        ArrayObjectAdapter adapter = mPrimaryActionsAdapter;
        if (adapter.indexOf(action) >= 0) {
            adapter.notifyArrayItemRangeChanged(adapter.indexOf(action), 1);
            return;
        }
        adapter = mSecondaryActionsAdapter;
        if (adapter.indexOf(action) >= 0) {
            adapter.notifyArrayItemRangeChanged(adapter.indexOf(action), 1);
            return;
        }
    }

    /**
     * Builds one card row with every channel in list order. When channels is null it returns
     * before setAdapter and setOnItemViewClickedListener, so neither is called here.
     */
    private void addChannels() {
        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new ImageCardViewPresenter(getActivity()));
        if (channels == null) return;
        for (Movie item : channels) {
            listRowAdapter.add(item);
        }
        //инициализируем заголовок строки
        HeaderItem headerItem = new HeaderItem(0, "Другие каналы");
        //сами строки
        ListRow listRow = new ListRow(headerItem, listRowAdapter);
        mRowsAdapter.add(listRow);

        setAdapter(mRowsAdapter);
        setOnItemViewClickedListener(this);

    }

    /**
     * Takes the schedule from the shared MovieProvider.mItems filled by the guide click.
     */
    final void addOtherRows() {
        addEpgControlsRow(MovieProvider.mItems);
    }

    /**
     * Replaces the fragment's adapter with a new one holding a header item followed by the movies
     * in the set's iteration order. Movie items get a presenter from SongPresenterSelector, and
     * the header gets TrackListHeaderPresenter. The controls row and channel row stay hidden until
     * hideControlsOverlay puts mRowsAdapter back.
     */
    private void addEpgControlsRow(TreeSet<Movie> movies) {
        mThirdActionsAdapter = new ArrayObjectAdapter(new ClassPresenterSelector()
                .addClassPresenterSelector(Movie.class, new SongPresenterSelector()
                        .setMRegularPresenter(new SongPresenter(getActivity(), R.style.DefaultCardTheme))
                        .setMFavoritePresenter(new SongPresenter(getActivity(), R.style.IconCardTheme))
                        .setSeparatorPresenter(new PlaybackFragment.SeparatorPresenter(getActivity(), R.style.IconCardTheme))

                )
                .addClassPresenter(TrackListHeader.class,
                        new TrackListHeaderPresenter()));

        mThirdActionsAdapter.add(new TrackListHeader());
        // Inserting at size(), which is 1 here, keeps the header first.
        mThirdActionsAdapter.addAll(mThirdActionsAdapter.size(), movies);
        setAdapter(mThirdActionsAdapter);
        setOnItemViewClickedListener(this);
    }

    /**
     * Serves both adapters: in the channel row the row object is a ListRow and the item is the
     * Movie.
     */
    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Object row) {
        Timber.d("hello");
        // Clicks whose row object is a Movie switch the stream; list-row clicks pass a ListRow,
        // so the clicked item is used as the channel for them.
        if (row instanceof Movie || item instanceof Movie) {
            Movie chan = (Movie) (row instanceof Movie ? row : item);
            // A URL equal to the text "false" marks an entry with no stream and is ignored. Any
            // other value replaces the glue's source, and playback starts at once.
            if (!String.valueOf(false).equals(chan.getVideoUrl())) {
                mMediaPlayerGlue.setVideoUrl(chan.getVideoUrl());
                mMediaPlayerGlue.play();
            }

        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Starts playback whenever the glue reports it has become prepared; it never unregisters
     * itself.
     */
    private static class PlayWhenReadyPlayerCallback extends PlaybackGlue.PlayerCallback {

        @Override
        public void onPreparedStateChanged(PlaybackGlue glue) {
            super.onPreparedStateChanged(glue);
            if (glue.isPrepared()) {
                glue.play();
            }
        }
    }

    /**
     * Header row of the track list; its text is fixed.
     */
    static class TrackListHeaderPresenter extends AbstractMediaListHeaderPresenter {

        @Override
        protected void onBindMediaListHeaderViewHolder(AbstractMediaListHeaderPresenter.ViewHolder vh,
                                                       Object item) {
            vh.getHeaderView().setText("Tracklist");
        }
    }

    /**
     * Picks a presenter per Movie: a MovieSeparator gets the separator presenter, a Movie with a
     * non-empty URL gets the favourite presenter, and one with a null or empty URL gets the
     * regular presenter. For example, URL "" gives regular, while URL "false" is non-empty and
     * gives favourite. The setters return this for chaining and must all be called before use, or
     * the chosen presenter is null.
     */
    public static class SongPresenterSelector extends PresenterSelector {

        private Presenter mRegularPresenter;
        private Presenter mFavoritePresenter;
        private Presenter separatorPresenter;

        public SongPresenterSelector setMFavoritePresenter(Presenter mFavoritePresenter) {
            this.mFavoritePresenter = mFavoritePresenter;
            return this;
        }

        public SongPresenterSelector setMRegularPresenter(Presenter mRegularPresenter) {
            this.mRegularPresenter = mRegularPresenter;
            return this;
        }

        public SongPresenterSelector setSeparatorPresenter(Presenter separatorPresenter) {
            this.separatorPresenter = separatorPresenter;
            return this;
        }

        public Presenter getMRegularPresenter() {
            return mRegularPresenter;
        }

        public Presenter getMFavoritePresenter() {
            return mFavoritePresenter;
        }

        public Presenter getSeparatorPresenter() {
            return separatorPresenter;
        }

        @Override
        public Presenter[] getPresenters() {
            // Lists all three presenters so the adapter knows every view type it may create.
            return new Presenter[]{mRegularPresenter, mFavoritePresenter, separatorPresenter};
        }

        @Override
        public Presenter getPresenter(Object item) {
            // Items must be Movie; the cast runs before the separator check.
            Movie mmm = (Movie) item;
            if (item instanceof MovieSeparator)
                return separatorPresenter;
            if (mmm.getVideoUrl() != null
                    && !mmm.getVideoUrl().isEmpty())
                return mFavoritePresenter;
            if ("".equalsIgnoreCase(mmm.getVideoUrl()))
                return mRegularPresenter;

            return mRegularPresenter;
        }


    }

    /**
     * Binds a Movie as a track row: the number view shows the id, the name shows the title
     * followed by " / " and the formatted start time, and the duration view shows the start time
     * again. As an inner class it needs an enclosing fragment instance.
     */
    class SongPresenter extends AbstractMediaItemPresenter implements MultiActionsProvider {


        SongPresenter() {
        }

        SongPresenter(Context context, int themeResId) {
            super(themeResId);
            // Turns off the divider line between track rows.
            setHasMediaRowSeparator(false);
        }

        @Override
        protected void onBindMediaDetails(ViewHolder vh, Object item) {
            int foregroundColor = vh.view.getContext().getResources().getColor(R.color.song_row_favorite_color);
            Movie song = (Movie) item;
            vh.getMediaItemNumberView().setText(song.getId() + "");
            String combinedString = song.getmTitle() + " / " + Utils.convertFromTimeStampLong(String.valueOf(song.getStartTs()));
            vh.getMediaItemNameView().setText(combinedString);
            vh.setSelectedMediaItemNumberView((int) song.getId());
            vh.getMediaItemDurationView().setText(Utils.convertFromTimeStampLong(String.valueOf(song.getStartTs())));

            // Playable entries, whose URL is not the text "false", get the highlight colour on all
            // three views. Other entries get the default Leanback track-row text styles applied
            // instead.
            if (!String.valueOf(false).equals(song.getVideoUrl())) {
                vh.getMediaItemNumberView().setTextColor(foregroundColor);
                vh.getMediaItemNameView().setTextColor(foregroundColor);
                vh.getMediaItemDurationView().setTextColor(foregroundColor);
            } else {
                Context context = vh.getMediaItemNumberView().getContext();
                vh.getMediaItemNumberView().setTextAppearance(
                        context, R.style.TextAppearance_Leanback_PlaybackMediaItemNumber);
                vh.getMediaItemNameView().setTextAppearance(
                        context, R.style.TextAppearance_Leanback_PlaybackMediaItemName);
                vh.getMediaItemDurationView().setTextAppearance(
                        context, R.style.TextAppearance_Leanback_PlaybackMediaItemDuration);
            }
        }

        // No additional buttons are shown in the track list.
        @Override
        public MultiAction[] getActions() {
            return new MultiAction[0];
        }
    }
}
