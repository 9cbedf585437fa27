/*
 * Shows a details screen for one Movie taken from the host activity's intent, with play,
 * watch-later, buy and episode-selection actions and rows of episodes. Three async sources each
 * call finishRendering: the description request, the watch-later id list, and a background task
 * that builds the DetailsOverviewRow with its poster. finishRendering counts these calls and
 * builds the screen only on the third, in whatever order they arrive. A blurred copy of the card
 * image is loaded separately as the window background. Clicks start playback, toggle watch-later
 * on the server or open the plans screen, and otto UpdateFavorite events keep the watch-later
 * label current.
 */
package com.brimevo.divantv.fragments.movies;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.DetailsFragment;
import androidx.leanback.widget.Action;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.BaseOnItemViewSelectedListener;
import androidx.leanback.widget.ClassPresenterSelector;
import androidx.leanback.widget.DetailsOverviewRow;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SparseArrayObjectAdapter;
import android.util.DisplayMetrics;
import android.util.Log;

import com.brimevo.divantv.App;
import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.AuthActivity;
import com.brimevo.divantv.activity.cabinet.PlansActivity;
import com.brimevo.divantv.api.cabinet.PlansListRequest;
import com.brimevo.divantv.api.movies.AddFavorMovieRequest;
import com.brimevo.divantv.api.movies.DescriptionMovieRequest;
import com.brimevo.divantv.api.movies.FromWatchLaterMovieRequest;
import com.brimevo.divantv.api.retrofit.RetrofitApi;
import com.brimevo.divantv.api.retrofit.mappers.PlansMapper;
import com.brimevo.divantv.api.retrofit.model.Root;
import com.brimevo.divantv.etc.CenterCrop;
import com.brimevo.divantv.etc.Constants;
import com.brimevo.divantv.etc.FastBlur;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.models.ConteinerIvi;
import com.brimevo.divantv.models.DetailsModel;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.models.Plan;
import com.brimevo.divantv.models.Season;
import com.brimevo.divantv.models.Serias;
import com.brimevo.divantv.otto.events.UpdateFavorite;
import com.brimevo.divantv.presenters.CustomFullWidthDetailsOverviewRowPresenter;
import com.brimevo.divantv.presenters.DetailsDescriptionPresenter;
import com.brimevo.divantv.presenters.SerialsPresenter;
import com.brimevo.divantv.videoplayer.test_new.IviPlaybackActivity;
import com.brimevo.divantv.videoplayer.test_new.PlaybackActivity;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Shows a detailed view of a video and its meta plus its episodes.
 */
public class VideoDetailsFragment extends DetailsFragment {

    private static final String TAG = "VideoDetailsFragment";

    /**
     * Poster size in dp. Utils.convertDpToPixel turns it into pixels before Picasso resizes the
     * poster, so the size on screen stays the same across screen densities.
     */
    private static final int DETAIL_THUMB_WIDTH = 380;
    private static final int DETAIL_THUMB_HEIGHT = 274;
    /**
     * Intent extra key the host activity must fill with a Serializable Movie. onCreate uses the
     * movie's id at once, so the extra is required.
     */
    private static final String MOVIE = "Movie";

    /**
     * Set once AuthActivity has been opened from a watch-later response, so further responses do
     * not open it again. onResume clears it, so a later attempt can prompt again.
     */
    private boolean key = false;

    /**
     * Action ids also serve as keys in the SparseArrayObjectAdapter. That adapter orders items by
     * key, so buttons appear in this numeric order whenever they are present.
     */
    public static final int WATCH_ID = 0;
    public static final int WATCH_LATER_ID = 1;
    public static final int BUY_ID = 2;
    public static final int WATCH_SERIES_ID = 3;

    /**
     * The movie on screen. finishRendering fills it with description fields, and setFav updates
     * its favorite flag.
     */
    private Movie mSelectedMovie;

    /**
     * Created in DetailsRowBuilderTask.doInBackground. finishRendering reaches its build step only
     * after onPostExecute has counted, so the row is set by then.
     */
    private DetailsOverviewRow row;

    /**
     * startView and endView are called on this object around each visible period of the fragment.
     */
    @Inject
    Root sitemap;

    private CustomFullWidthDetailsOverviewRowPresenter mFwdorPresenter;

    /**
     * Kept so onDestroy can cancel the poster task.
     */
    private DetailsRowBuilderTask mDetailsRowBuilderTask;
    private BackgroundManager mBackgroundManager;
    private Drawable mDefaultBackground;
    private DisplayMetrics mMetrics;
    /**
     * Built at the end of finishRendering from the episode list and passed as the Channels extra
     * to IviPlaybackActivity.
     */
    private ConteinerIvi conteinerIvi;
    /**
     * Blurred background bitmap, kept so onResume can apply it again.
     */
    private BitmapDrawable drawImage;
    /**
     * Receives the description model. finishRendering reads element 0.
     */
    private List<DetailsModel> modelArraylist = new ArrayList<>();
    /**
     * Episode Movies from every row, added in display order, passed to PlaybackActivity as the
     * playlist. Ids restart at 0 in each season, so ids can repeat within this list.
     */
    private List<Movie> movies = new ArrayList<>();

    @Inject
    PlansMapper plansMapper;

    /**
     * Watch-later movie ids from the server, used once to set the selected movie's favorite flag.
     */
    private List<Long> watchedId;

    /**
     * Null until finishRendering builds it. setFav checks for this, because an UpdateFavorite
     * event can arrive before that.
     */
    private SparseArrayObjectAdapter watchLaterWatchActions;
    /**
     * Number of async sources that have finished. The screen is built when it reaches 3.
     */
    private int requestFinished = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.i("onCreate");
        super.onCreate(savedInstanceState);
        // Bus for otto events
        App.getBus().register(this);

        ((App)getActivity().getApplication()).getDaggerInjector().inject(this);

        // Reset before any request starts, because every callback below increments it.
        requestFinished = 0;
        mFwdorPresenter =
                new CustomFullWidthDetailsOverviewRowPresenter(new DetailsDescriptionPresenter((getActivity())), getActivity());

        // The movie must be read before the requests below, which use its id and image URL.
        mSelectedMovie =
                (Movie) getActivity().getIntent().getSerializableExtra(MOVIE);

        // Only a non-null model counts as finished. If the request fails, the counter stops at 2,
        // and the actions and episode rows are never built.
        new DescriptionMovieRequest(null, getActivity(), (int) mSelectedMovie.getId(), (model, error) -> {
            if (model != null) {
                modelArraylist.add(model);
                finishRendering();
            }
        });

        // Must run before clearDrawable and the Target below, which both use mBackgroundManager.
        prepareBackgroundManager();

        // onPostExecute of this task is one of the three completions. The cast is needed because
        // execute returns the base AsyncTask type.
        mDetailsRowBuilderTask = (DetailsRowBuilderTask) new DetailsRowBuilderTask()
                .execute(mSelectedMovie);
        mBackgroundManager.clearDrawable();
        // Kept in a field, because Picasso holds its Target only weakly. A local Target could be
        // collected before the load finishes.
        mtarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {


                // The load can finish after the fragment is detached, when getActivity() would be
                // null.
                if (!isAdded()) {
                    return;
                }
                drawImage = new BitmapDrawable(getActivity().getResources(), bitmap);
                mBackgroundManager.setDrawable(drawImage);
                Timber.d("Bitmap loading succeeded");
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Timber.d("Bitmap loading failed");
                // errorDrawable is null when no error image was set. In that case the background
                // stays cleared.
                if (errorDrawable != null) {
                    mBackgroundManager.setDrawable(errorDrawable);
                }
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                // not implemented
            }
        };

        // The card image is blurred first, then center-cropped to the dimension CenterCrop
        // computes from the activity.
        Picasso.with(getActivity())
                .load(mSelectedMovie.getCardImageUrl())
                .transform(new FastBlur())
                .transform(new CenterCrop(CenterCrop.Dimension.buildDimension(getActivity())))
                .into(mtarget);
        // Keeps this instance, and the state gathered above, across configuration changes of the
        // activity.
        setRetainInstance(true);
        // The favorite flag must be set before finishRendering picks the watch-later label from
        // it.
        RetrofitApi.getInstance().getMoviesWatchLaterIds(watchedId -> {
            this.watchedId = watchedId;
            mSelectedMovie.setIsFavorite(this.watchedId.contains(mSelectedMovie.getId()));
            finishRendering();
        });
    }

    private Target mtarget;

    // Builds the screen once the description, the details row and the watch-later ids have all arrived
    private void finishRendering() {
        requestFinished++;
        // Example: the watched ids arrive, then the row task finishes, then the description
        // arrives. The counts are 1, 2, 3, and only the third call builds the screen.
        if (requestFinished == 3) {
            DetailsModel model = modelArraylist.get(0);

            SparseArrayObjectAdapter adapter = new SparseArrayObjectAdapter();

            watchLaterWatchActions = new SparseArrayObjectAdapter();

            // Watch is offered unless the user id equals the literal "error". For the AMEDIATECK
            // aggregator it also requires the description to be unlocked. For other aggregators it
            // is always added.
            if (model.getIviUserId() != "error") {
                if (model.getAggregator_id() == Constants.Http.AMEDIATECK_ID_AGREGATOR) {
                    if (!model.getIsLocked()) {
                        watchLaterWatchActions.set(WATCH_ID, new Action(WATCH_ID, getString(R.string.watch)));
                    }
                } else {
                    watchLaterWatchActions.set(WATCH_ID, new Action(WATCH_ID, getString(R.string.watch)));
                }
            }

            // The label comes from the favorite flag that the watch-later id callback has just
            // set.
            watchLaterWatchActions.set(WATCH_LATER_ID, new Action(WATCH_LATER_ID, getString(mSelectedMovie.getFavorite() ? R.string.remove_watch_later : R.string.watch_later)));

            // Buy depends on the lock flag of the movie from the intent, not on the description's
            // flag.
            if (mSelectedMovie.isLocked()) {
                watchLaterWatchActions.set(BUY_ID, new Action(BUY_ID, getString(R.string.buy)));
            }

            // Series selection appears only when isSerial holds and the description is not locked.
            if (isSerial(model)) {
                if (!model.getIsLocked()) {
                    watchLaterWatchActions.set(WATCH_SERIES_ID, new Action(WATCH_SERIES_ID, getString(R.string.series_selection)));
                }
            }
            for (int i = 0; i < 3; i++) {
                adapter.set(i, new Action(i, "label1", "label2"));
            }

            // Only watchLaterWatchActions is attached to the row.
            row.setActionsAdapter(watchLaterWatchActions);

            // Copied before the episodes are built, because the IVI episode branches read the
            // session and user id from mSelectedMovie. Playback intents also carry these fields.
            mSelectedMovie.setIviSession(model.getIviSession());
            mSelectedMovie.setIviUserId(model.getIviUserId());
            mSelectedMovie.setVideoUrl(model.getPriview());
            mSelectedMovie.setStreamId(model.getStreamId());
            mSelectedMovie.setChannels(model.getChannels());
            mSelectedMovie.setDuration(model.getDuration());
            mSelectedMovie.setSourceChannelInfo(model.getSourceChannelInfo());
            mSelectedMovie.setExternalId(model.getExternalId());
            mSelectedMovie.setAvailablePlans(model.getAvailablePlans());
            mSelectedMovie.setAggregator_id(model.getAggregator_id());

            ClassPresenterSelector classPresenterSelector = new ClassPresenterSelector();

            mFwdorPresenter.setInitialState(1);

            Timber.e("mFwdorPresenter.getInitialState: " + mFwdorPresenter.getInitialState());

            // Maps each row class to its presenter: the overview row to the custom presenter,
            // episode rows to ListRowPresenter.
            classPresenterSelector.addClassPresenter(DetailsOverviewRow.class, mFwdorPresenter);
            classPresenterSelector.addClassPresenter(ListRow.class, new ListRowPresenter());
            ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(classPresenterSelector);

            // The overview row comes first, so any episode rows start at position 1.
            // WATCH_SERIES_ID relies on that position.
            rowsAdapter.add(row);

            // Episode rows are built only for a movie that was unlocked in the intent.
            if (!(mSelectedMovie.isLocked())) {
                // Without seasons, more than one episode becomes a single row. Exactly one episode
                // only supplies its api id as the external id, unless the server sent the text
                // "null".
                if (!model.isHasSeasons()) {
                    if (model.getSerias().size() > 1) {
                        mSelectedMovie.setType(Movie.Type.SERIALS);

                        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new SerialsPresenter(getActivity(), true));

                        int countSerias = 0;
                        for (Serias serias : model.getSerias()) {
                            // Non-IVI episodes carry a stream URL and api id for PlaybackActivity.
                            // IVI episodes carry the external id, country, year and IVI session
                            // fields for IviPlaybackActivity.
                            if (mSelectedMovie.getAggregator_id() != Constants.Http.IVI_ID_AGREGATOR) {

                                Movie movie = new Movie();
                                // The id is the episode's position within its row, starting at 0.
                                movie.setId(countSerias);
                                movie.setCardImageUrl(mSelectedMovie.getCardImageUrl());
                                movie.setFavorite(mSelectedMovie.getFavorite());
                                movie.setmTitle(serias.getName());
                                movie.setType(Movie.Type.SERIALS);
                                movie.setAggregator_id(mSelectedMovie.getAggregator_id());
                                movie.setLocked(mSelectedMovie.isLocked());
                                movie.setSourceChannelInfo(mSelectedMovie.getSourceChannelInfo());
                                movie.setAvailablePlans(model.getAvailablePlans());
                                movie.setVideoUrl(serias.getUrlStreams());
                                movie.setAggregator_id(mSelectedMovie.getAggregator_id());
                                movie.setApi_id(serias.getApiId());

                                listRowAdapter.add(movie);

                                movies.add(movie);

                                countSerias++;
                            } else {
                                Movie movie = new Movie();
                                movie.setId(countSerias);
                                movie.setExternalId(serias.getApiId());
                                // Overwritten on every pass, so the selected movie ends up with
                                // the last episode's api id.
                                mSelectedMovie.setExternalId(serias.getApiId());
                                movie.setCountry(mSelectedMovie.getCountry());
                                movie.setYear(mSelectedMovie.getYear());

                                movie.setIviUserId(mSelectedMovie.getIviUserId());
                                movie.setIviSession(mSelectedMovie.getIviSession());
                                movie.setCardImageUrl(mSelectedMovie.getCardImageUrl());
                                movie.setIsFavorite(mSelectedMovie.getFavorite());
                                movie.setmTitle(serias.getName());

                                movie.setAggregator_id(mSelectedMovie.getAggregator_id());

                                movie.setType(Movie.Type.SERIALS);
                                movie.setLocked(mSelectedMovie.isLocked());
                                listRowAdapter.add(movie);

                                movies.add(movie);

                                countSerias++;
                            }
                        }

                        HeaderItem header = new HeaderItem(0, "Серии");
                        rowsAdapter.add(new ListRow(header, listRowAdapter));

                    } else if (model.getSerias().size() == 1) {
                        if (!model.getSerias().get(0).getApiId().equals("null")) {
                            mSelectedMovie.setExternalId(model.getSerias().get(0).getApiId());
                        }
                    }
                } else {
                    // With seasons, each season gets its own row, headed by the season title. Rows
                    // are added in the model's season order.
                    mSelectedMovie.setType(Movie.Type.SERIALS);

                    for (Season season :
                            model.getSeasons()) {
                        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new SerialsPresenter(getActivity(), true));
                        // Reset per season while movies keeps growing. Example: seasons of 3 and 2
                        // episodes give ids 0, 1, 2, 0, 1 in movies.
                        int countSerias = 0;
                        if (mSelectedMovie.getAggregator_id() != Constants.Http.IVI_ID_AGREGATOR) {
                            for (Serias serias : season.getSerias()) {
                                Movie movie = new Movie();
                                movie.setId(countSerias);
                                movie.setCardImageUrl(mSelectedMovie.getCardImageUrl());
                                movie.setIsFavorite(mSelectedMovie.getFavorite());
                                movie.setLocked(mSelectedMovie.isLocked());
                                movie.setSourceChannelInfo(mSelectedMovie.getSourceChannelInfo());
                                movie.setAvailablePlans(model.getAvailablePlans());
                                movie.setmTitle(serias.getName());
                                movie.setType(Movie.Type.SERIALS);
                                movie.setVideoUrl(serias.getUrlStreams());
                                movie.setAggregator_id(mSelectedMovie.getAggregator_id());
                                movie.setApi_id(serias.getApiId());

                                listRowAdapter.add(movie);

                                movies.add(movie);

                                countSerias++;
                            }
                        } else {
                            for (Serias serias : season.getSerias()) {
                                Movie movie = new Movie();
                                movie.setId(countSerias);
                                movie.setExternalId(serias.getApiId());
                                // As in the single-row case, the selected movie keeps the last
                                // episode's api id.
                                mSelectedMovie.setExternalId(serias.getApiId());
                                movie.setCountry(mSelectedMovie.getCountry());
                                movie.setYear(mSelectedMovie.getYear());

                                movie.setIviUserId(mSelectedMovie.getIviUserId());
                                movie.setIviSession(mSelectedMovie.getIviSession());
                                movie.setCardImageUrl(mSelectedMovie.getCardImageUrl());
                                movie.setFavorite(mSelectedMovie.getFavorite());
                                movie.setmTitle(serias.getName());
                                movie.setType(Movie.Type.SERIALS);
                                movie.setAggregator_id(mSelectedMovie.getAggregator_id());
                                movie.setLocked(mSelectedMovie.isLocked());

                                listRowAdapter.add(movie);

                                movies.add(movie);
                                countSerias++;
                            }
                        }
                        HeaderItem header = new HeaderItem(0, season.getTitle());

                        rowsAdapter.add(new ListRow(header, listRowAdapter));
                    }
                }
            }

            // Set only after every row is added, so the list is shown complete.
            setAdapter(rowsAdapter);

            int adapterSize = getAdapter().size();

            Log.d(TAG, "finishRendering, adapter size : " + adapterSize);
            setOnItemViewClickedListener(new ItemViewClickedListenerBase());
            setOnItemViewSelectedListener(new ItemViewSelectedListenerBase());

            // Wraps the episode list for IviPlaybackActivity.
            conteinerIvi = new ConteinerIvi();
            conteinerIvi.getMovies().addAll(movies);
        }
    }

    /**
     * True when the model has seasons or more than one episode. Any exception while reading the
     * model, for example a null episode list, yields false.
     */
    private boolean isSerial(DetailsModel model) {
        boolean isSerial = false;
        try {
            if ((model.isHasSeasons()) || (model.getSerias().size() > 1)) {
                isSerial = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSerial;
    }

    /**
     * Every view holder that has been selected is appended here on each selection, repeats
     * included.
     */
    private List<Presenter.ViewHolder> list = new ArrayList<>();

    /**
     * Gives the newly selected holder's title_layout the focused colour and sets every other
     * holder in the list back to the normal colour. Holders without a title_layout are skipped.
     */
    public void changeBg(Presenter.ViewHolder viewHolder) {
        list.add(viewHolder);

        for (Presenter.ViewHolder vh :
                list) {
            if (vh != null) {
                if (vh == viewHolder) {
                    if (vh.view.findViewById(R.id.title_layout) != null) {
                        vh.view.findViewById(R.id.title_layout).
                                setBackgroundColor(getResources().getColor(R.color.settings_title_focused));
                    }
                } else {
                    if (vh.view.findViewById(R.id.title_layout) != null) {
                        vh.view.findViewById(R.id.title_layout).
                                setBackgroundColor(getResources().getColor(R.color.settings_text_bg));
                    }
                }
            }
        }
    }

    @Subscribe
    public void onUpdateFavorite(UpdateFavorite event) {
        if (mSelectedMovie != null) {
            setFav(event.isFavorite());
        }
    }

    /**
     * Updates the watch-later label and redraws only that item. The flag on mSelectedMovie is
     * stored even when the actions are not built yet.
     */
    private void setFav(boolean favorite) {
        final Action fwlAction = watchLaterWatchActions == null ? null : (Action) watchLaterWatchActions.lookup(WATCH_LATER_ID);
        if (fwlAction != null) {
            fwlAction.setLabel1(getString(favorite ? R.string.remove_watch_later : R.string.watch_later));
            watchLaterWatchActions.notifyItemRangeChanged(watchLaterWatchActions.indexOf(fwlAction), 1);
        }
        mSelectedMovie.setIsFavorite(favorite);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the blurred background again, once it has loaded.
        if (drawImage != null) {
            mBackgroundManager.setDrawable(drawImage);
        }
        key = false;
    }

    @Override
    public void onStop() {
        // startView and endView are paired through onStart and onStop, so each visible period is
        // reported once.
        sitemap.endView(mSelectedMovie);
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();

        sitemap.startView(mSelectedMovie);
    }

    @Override
    public void onDestroy() {
        // Matches the register in onCreate, so bus events stop reaching this fragment once it is
        // destroyed. The poster task is cancelled here, as a stop and a later start would not run
        // it again.
        App.getBus().unregister(this);
        mDetailsRowBuilderTask.cancel(true);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void prepareBackgroundManager() {
        // Attaching to the activity window lets the Picasso target set the window background.
        mBackgroundManager = BackgroundManager.getInstance(getActivity());
        mBackgroundManager.attach(getActivity().getWindow());
        mDefaultBackground = getResources().getDrawable(R.drawable.default_background, null);
        mMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }

    /**
     * Задача строит детальное представления видео внутри
     */
    private class DetailsRowBuilderTask extends AsyncTask<Movie, Integer, DetailsOverviewRow> {
        @Override
        protected DetailsOverviewRow doInBackground(Movie... params) {
            row = new DetailsOverviewRow(mSelectedMovie);
            try {
                Bitmap poster = Picasso.with(getActivity())
                        .load(mSelectedMovie.getCardImageUrl())
                        .resize(Utils.convertDpToPixel(getActivity().getApplicationContext(), DETAIL_THUMB_WIDTH), Utils.convertDpToPixel(getActivity().getApplicationContext(), DETAIL_THUMB_HEIGHT))
                        .centerCrop()
                        .get();
                row.setImageBitmap(getActivity(), poster);
            } catch (Exception e) {
                Log.w(TAG, e.toString());
            }
            return row;
        }

        @Override
        protected void onPostExecute(DetailsOverviewRow detailRow) {
            finishRendering();
        }
    }

    /**
     * Items are either episode Movies from the episode rows or Actions from the overview row.
     */
    private class ItemViewClickedListenerBase implements BaseOnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder,
                                  Object item,
                                  RowPresenter.ViewHolder rowViewHolder,
                                  Object row) {
            if (item instanceof Movie) {
                final Movie movie = (Movie) item;

                // Non-IVI episodes open PlaybackActivity with the clicked episode, the full
                // episode list as Channels, and should_start set.
                if (movie.getAggregator_id() != Constants.Http.IVI_ID_AGREGATOR) {

                    if ((movie.getVideoUrl() != String.valueOf(false))) {

                        if (mSelectedMovie.getType() == Movie.Type.MOVIES) {
                            Intent intent = new Intent(getActivity(),
                                    PlaybackActivity.class);
                            intent.putExtra(getResources().getString(R.string.movie), movie);
                            intent.putExtra(getResources().getString(R.string.Channels), (Serializable) movies);
                            intent.putExtra(getResources().getString(R.string.should_start), true);
                            startActivity(intent);
                        } else if (mSelectedMovie.getType() == Movie.Type.SERIALS) {

                            Intent intent = new Intent(getActivity(),
                                    PlaybackActivity.class);
                            intent.putExtra(getResources().getString(R.string.movie), movie);
                            intent.putExtra(getResources().getString(R.string.Channels), (Serializable) movies);
                            intent.putExtra(getResources().getString(R.string.should_start), true);
                            startActivity(intent);
                        }
                    }
                } else {
                    // IVI episodes open IviPlaybackActivity with the conteinerIvi list, but only
                    // when the episode is unlocked.
                    if (!movie.isLocked()) {
                        System.out.println("MOVIES SIZE  " + movies.size());
                        Intent intent = new Intent(getActivity(), IviPlaybackActivity.class);
                        intent.putExtra(getResources().getString(R.string.movie), movie);
                        intent.putExtra(getResources().getString(R.string.Channels), conteinerIvi);
                        intent.putExtra(getResources().getString(R.string.should_start), true);

                        startActivity(intent);
                    }
                }
            } else if (item instanceof Action) {
                Action action = (Action) item;

                // Watch plays the selected movie itself, or movies.get(0), the first episode of
                // the first row, when it is a serial. Locked IVI movies do not start.
                if (action.getId() == WATCH_ID) {
                    if (mSelectedMovie.getAggregator_id() != Constants.Http.IVI_ID_AGREGATOR) {
                        if (mSelectedMovie.getType() == Movie.Type.MOVIES) {
                            Intent intent = new Intent(getActivity(),
                                    PlaybackActivity.class);
                            intent.putExtra(getResources().getString(R.string.movie), mSelectedMovie);
                            intent.putExtra(getResources().getString(R.string.Channels), (Serializable) movies);
                            intent.putExtra(getResources().getString(R.string.should_start), true);
                            startActivity(intent);
                        } else if (mSelectedMovie.getType() == Movie.Type.SERIALS) {

                            Intent intent = new Intent(getActivity(),
                                    PlaybackActivity.class);
                            intent.putExtra(getResources().getString(R.string.movie), movies.get(0));
                            intent.putExtra(getResources().getString(R.string.Channels), (Serializable) movies);
                            intent.putExtra(getResources().getString(R.string.should_start), true);
                            startActivity(intent);
                        }

                    } else {
                        if (!mSelectedMovie.isLocked()) {
                            Intent intent = new Intent(getActivity(), IviPlaybackActivity.class);
                            intent.putExtra(getResources().getString(R.string.movie), mSelectedMovie);
                            intent.putExtra(getResources().getString(R.string.Channels), conteinerIvi);
                            intent.putExtra(getResources().getString(R.string.should_start), true);
                            startActivity(intent);
                        }
                    }
                } else if (action.getId() == WATCH_LATER_ID) {

                    // Adds the movie to watch-later or removes it, depending on the current flag.
                    // A response with the authorization message opens AuthActivity once. A
                    // successful one updates the label through setFav.
                    if (!mSelectedMovie.getFavorite()) {
                        new AddFavorMovieRequest(null, getActivity(), (int) mSelectedMovie.getId(), (servResponse, isSuccess) -> {
                            if (servResponse != null) {
                                if (servResponse.contains("User should be authorized for this action")) {
                                    if (!key) {
                                        key = true;
                                        // Inside the lambda, this refers to the listener, so
                                        // outerFragment is used to reach the fragment's activity.
                                        Intent intent = new Intent(outerFragment().getActivity(), AuthActivity.class);
                                        startActivity(intent);
                                    }
                                } else if (isSuccess) {
                                    setFav(true);
                                }
                            }
                        });

                    } else {
                        new FromWatchLaterMovieRequest(null, getActivity(), (int) mSelectedMovie.getId(), (servResponse, isSuccess) -> {
                            if (servResponse != null) {
                                if (servResponse.contains("User should be authorized for this action")) {
                                    if (!key) {
                                        key = true;
                                        Intent intent = new Intent(outerFragment().getActivity(), AuthActivity.class);
                                        startActivity(intent);
                                    }
                                } else if (isSuccess) {
                                    setFav(false);
                                }
                            }
                        });
                    }


                } else if (action.getId() == BUY_ID) {
                    new Intent(App.getAppContext(), PlansActivity.class);

                    // The description is fetched again to get the current plan ids. The full plan
                    // list is then filtered to those ids before the plans screen opens, and
                    // nothing opens when the model, its ids or the plans are null.
                    new DescriptionMovieRequest(null, getActivity(), (int) mSelectedMovie.getId(), (model, error) -> {
                        if (model != null && model.getAvailablePlansIds() != null) {
                            new PlansListRequest(getActivity(), null, false, "1", (plans, errorDatail1) -> {
                                if (plans == null) {
                                    return;
                                }
                                // An iterator is used so plans can be removed during the loop.
                                // Example: plans 1, 2 and 3 with available ids [2] leave only plan
                                // 2.
                                Iterator<Plan> iterator = plans.iterator();
                                while (iterator.hasNext()) {
                                    Plan plan = iterator.next();
                                    if (!model.getAvailablePlansIds().contains(plan.getId())) {
                                        iterator.remove();
                                    }
                                }
                                // The plan list, movie type and title go to PlansActivity as
                                // extras.
                                Intent plansActivity = new Intent(App.getAppContext(), PlansActivity.class);
                                plansActivity.putExtra("loaded_plans", (Serializable) plans);
                                plansActivity.putExtra("movie_type", outerFragment().mSelectedMovie.getType());
                                plansActivity.putExtra("movie_name", outerFragment().mSelectedMovie.getmTitle());
                                outerFragment().getActivity().startActivity(plansActivity);
                            });
                        }
                    });
                } else if (action.getId() == WATCH_SERIES_ID) {
                    // Moves focus to position 1, the first episode row, just after the overview
                    // row.
                    setSelectedPosition(1);
                } else {
                    // Reached for any action id not handled above.
                    Toaster.showLong(getActivity(), "Sorry, invalid button clicked!");
                }
            }
        }

        private VideoDetailsFragment outerFragment() {
            return VideoDetailsFragment.this;
        }
    }

    /**
     * Every selection is passed to changeBg to move the title highlight.
     */
    private class ItemViewSelectedListenerBase implements BaseOnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Object row) {
            changeBg(itemViewHolder);
        }
    }
}
