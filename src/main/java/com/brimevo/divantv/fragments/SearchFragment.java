/*
 * Runs a leanback search screen that sends the typed or spoken text to the content API and shows
 * the hits as one row of movie cards. A click on a card opens the screen that matches the card's
 * type. Typed text is delayed through searchHandler, while submitted text goes straight to
 * loadQuery. The loadQuery callback fills searchAdapter, keeps the list in searchResponse and
 * replaces the single row in mRowsAdapter. The click listener reads searchResponse again to build
 * the channel and radio lists it hands on. onCreate must run first, because it creates the
 * adapters and the handler and injects rm, which the radio click path uses.
 */
package com.brimevo.divantv.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.SpeechRecognitionCallback;
import android.text.TextUtils;

import com.brimevo.divantv.App;
import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.DetailViewExampleActivity;
import com.brimevo.divantv.activity.DetailsActivity;
import com.brimevo.divantv.api.ApiSingleton;
import com.brimevo.divantv.api.SearchContentRequest;
import com.brimevo.divantv.api.channels.ChannelInfoRequest;
import com.brimevo.divantv.api.dvr.EPGInfoRequest;
import com.brimevo.divantv.api.retrofit.RetrofitApi;
import com.brimevo.divantv.api.retrofit.mappers.RadioMapper;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.fragments.radio.MusicExampleActivity;
import com.brimevo.divantv.fragments.wait.SearchFragmentWithWaitDialog;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.presenters.MoviePresenter;
import com.brimevo.divantv.videoplayer.test_new.PlaybackActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * This class handles the <code>SearchView</code>.
 */
public class SearchFragment extends SearchFragmentWithWaitDialog
        implements androidx.leanback.app.SearchFragment.SearchResultProvider {
    private static final String TAG = SearchFragment.class.getSimpleName();
    private static final boolean DEBUG = false;
    /**
     * Request code that onActivityResult matches to pick out the result of the external speech
     * recognizer activity.
     */
    private static final int REQUEST_SPEECH = 0x10;

    private static final boolean FINISH_ON_RECOGNIZER_CANCELED = true;

    private final Handler mHandler = new Handler();

    /**
     * Adapter of rows returned to the search UI; after each response it holds exactly one ListRow,
     * which wraps searchAdapter.
     */
    private ArrayObjectAdapter mRowsAdapter;
    private String mQuery;

    /**
     * Cards of the latest results, sorted by descending search weight.
     */
    private ArrayObjectAdapter searchAdapter;

    /**
     * Raw list from the last response, read by the filterSearch methods when an item is clicked;
     * it stays null until the first response arrives.
     */
    private List<Movie> searchResponse;

    /**
     * Delay timer for typing: searchRunnable is the pending lookup for the last typed text,
     * replaced on every keystroke and removed in onDestroy.
     */
    private Handler searchHandler;
    private Runnable searchRunnable;

    /**
     * True only when the last response had at least one item, because the row adapter also holds a
     * row when nothing was found.
     */
    private boolean mResultsFound = false;

    @Inject
    RadioMapper rm;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getActivity().getApplication()).getDaggerInjector().inject(this);
        searchHandler = new Handler();

        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        searchAdapter = new ArrayObjectAdapter(new MoviePresenter(getActivity()));

        setSearchResultProvider(this);
        setOnItemViewClickedListener(new ItemViewClickedListener());

        Timber.v("User is initiating a search. Do we have RECORD_AUDIO permission? %s",
                hasPermission(Manifest.permission.RECORD_AUDIO));

        // Without microphone permission, the fragment hands speech input to an external recognizer
        // activity through this callback, and its result returns through onActivityResult with
        // REQUEST_SPEECH.
        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            Timber.v( "Does not have RECORD_AUDIO, using SpeechRecognitionCallback");
            setSpeechRecognitionCallback(new SpeechRecognitionCallback() {

                @Override
                public void recognizeSpeech() {
                    try {
                        startActivityForResult(getRecognizerIntent(), REQUEST_SPEECH);
                    } catch (ActivityNotFoundException e) {
                        // If no activity can handle the recognizer intent, the failure is only
                        // logged and typed search keeps working.
                        Timber.e(e, "oops");
                    }
                }
            });
        } else {
            Timber.v("We DO have RECORD_AUDIO");
        }
    }

    @Override
    public void onPause() {
        // Drops every pending message and callback on mHandler so that none of them runs while the
        // fragment is paused.
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Removes the pending typed lookup and cancels queued search requests tagged with the
        // request class name, so none of them starts after the fragment is gone.
        searchHandler.removeCallbacks(searchRunnable);
        ApiSingleton.getInstance(getActivity()).cancelAllWithStringTags(SearchContentRequest.class.getSimpleName());
        super.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == REQUEST_SPEECH) {
            if (resultCode == Activity.RESULT_OK) {
                // setSearchQuery puts the recognised text in the search bar and, with true,
                // submits it, which leads to onQueryTextSubmit.
                setSearchQuery(data, true);
            } else if (!hasResults()) {
                try {
                    getView().findViewById(R.id.lb_search_bar_speech_orb).requestFocus();
                } catch (Exception exc) {

                }
            }
        }
    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        return mRowsAdapter;
    }

    @Override
    public boolean onQueryTextChange(final String newQuery) {
        // Example: typing "abc" quickly posts lookups for "a", "ab" and "abc", but each post
        // removes the one before it, so only "abc" is searched, one second after the last key.
        searchHandler.removeCallbacks(searchRunnable);

        // Debounce typing: search only after the query has been stable for a second
        searchRunnable = () -> loadQuery(newQuery);
        searchHandler.postDelayed(searchRunnable, 1000L);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(final String query) {
        // A submitted query skips the one-second delay and is searched at once.
        loadQuery(query);
        return true;
    }

    public boolean hasResults() {
        // Both checks are needed because a "no results" row, with only a header, still makes the
        // adapter size 1.
        return mRowsAdapter.size() > 0 && mResultsFound;
    }

    /**
     * Asks the package manager whether this app's package holds the permission; this only checks
     * and never asks the user.
     */
    private boolean hasPermission(final String permission) {
        final Context context = getActivity();
        return PackageManager.PERMISSION_GRANTED == context.getPackageManager()
                .checkPermission(permission, context.getPackageName());
    }

    private void loadQuery(final String query) {
        // Ignores null or empty text, the literal "nil" and single characters, so "a" is dropped
        // while "ab" is searched.
        if (!TextUtils.isEmpty(query) && !query.equals("nil") && query.length() > 1) {

            // Cancels earlier searches so that an older, slower response cannot overwrite the
            // results of this query.
            ApiSingleton.getInstance(getActivity()).cancelAllWithStringTags(SearchContentRequest.class.getSimpleName());

            mQuery = query;
            new SearchContentRequest(getActivity(), null, mQuery, (movies, isSuccess) -> {
                // Holds the same list object that is sorted below, so the filterSearch methods see
                // the results in weight order.
                searchResponse = movies;
                searchAdapter.clear();

                int queryResultHeader;

                if (movies != null && movies.size() > 0) {
                    mResultsFound = true;
                    queryResultHeader = R.string.search_results;

                    // Sorts in place by descending search weight, and equal weights keep their
                    // relative order; weights 2, 5, 3 become 5, 3, 2.
                    Collections.sort(movies, (a, b) -> {
                        if (a.getSearchWeight() > b.getSearchWeight())
                            return -1;
                        else if (a.getSearchWeight() == b.getSearchWeight())
                            return 0;
                        else
                            return 1;
                    });

                    searchAdapter.addAll(0, movies);
                } else {
                    mResultsFound = false;
                    queryResultHeader = R.string.no_search_results;
                }

                // Both header strings are formatted with mQuery, the text of the last query sent.
                HeaderItem header = new HeaderItem(getString(queryResultHeader, mQuery));

                // Replaces any earlier row, so the screen always shows one row whose header says
                // whether anything was found; with no results, that row wraps the just-cleared,
                // empty searchAdapter.
                mRowsAdapter.clear();
                ListRow row = new ListRow(header, searchAdapter);
                mRowsAdapter.add(row);
            });
        }
    }

    /**
     * Moves focus to the search bar, and does nothing if the view is missing, since any exception
     * is ignored.
     */
    public void focusOnSearch() {
        try {
            getView().findViewById(R.id.lb_search_bar).requestFocus();
        } catch (Exception ex) {

        }
    }

    /**
     * Returns the first movie with the given id, or null when none matches or the list is empty.
     */
    private Movie filterById(List<Movie> movies, long id) {
        Movie searchedMovie = null;

        for (Movie movie : movies) {
            if (movie.getId() == id) {
                searchedMovie = movie;
                break;
            }
        }

        return searchedMovie;
    }

     /**
      * Collects results of one type in the stored, weight-sorted order, and returns an empty list
      * before any response has arrived.
      */
     List<Movie> filterSearchByType(Movie.Type type) {
        List<Movie> typeMovies = new ArrayList<>();

        if (searchResponse != null) {
            for (Movie movie : searchResponse) {
                if (movie.getType() == type) {
                    typeMovies.add(movie);
                }
            }
        }

        return typeMovies;
    }

     /**
      * Works the same as filterSearchByType but returns only the ids, which the radio click path
      * uses to request full radio data.
      */
     List<Long> filterSearchIdsByType(Movie.Type type) {
        List<Long> type_ids = new ArrayList<>();

        if (searchResponse != null) {
            for (Movie movie : searchResponse) {
                if (movie.getType() == type) {
                    type_ids.add(movie.getId());
                }
            }
        }

        return type_ids;
    }

    /**
     * Chooses the screen to open from the type of the clicked Movie; items of any other class are
     * ignored.
     */
    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(final Presenter.ViewHolder itemViewHolder, final Object item,
                                  final RowPresenter.ViewHolder rowViewHolder, final Row row) {
            if (item instanceof Movie) {
                final Movie movie = (Movie) item;
                if (movie.getType().equals(Movie.Type.MOVIES)) {
                    final Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra("Movie", movie);
                    getActivity().startActivity(intent);
                } else if (movie.getType().equals(Movie.Type.CHANNELS)) {
                    // Fetches the stream url, favourite flag and lock state for the channel and
                    // copies them into the clicked movie before playback; when the info comes back
                    // null, nothing opens.
                    new ChannelInfoRequest(null, getActivity(), (int) movie.getId()).execute((channelInfo, isSuccess) -> {
                        if (channelInfo != null) {
                            movie.setVideoUrl(channelInfo.getVideoUrl());
                            movie.setIsFavorite(channelInfo.getFavorite());
                            movie.setType(Movie.Type.CHANNELS);
                            movie.setLocked(channelInfo.isLocked());
                            final Intent intent = new Intent(getSearchFragment().getActivity(), PlaybackActivity.class);
                            intent.putExtra(getSearchFragment().getResources().getString(R.string.movie), movie);
                            // Passes every channel in the results, so the player gets the channels
                            // found by this search as a list.
                            intent.putExtra(getSearchFragment().getResources().getString(R.string.Channels), (Serializable) getSearchFragment().filterSearchByType(Movie.Type.CHANNELS));
                            intent.putExtra(getSearchFragment().getResources().getString(R.string.should_start), true);
                            getSearchFragment().startActivity(intent);
                        }
                    });
                } else if (movie.getType().equals(Movie.Type.RADIO)) {
                    // Requests full data for every radio in the results, not only the clicked one,
                    // so the music screen receives the whole found list.
                    RetrofitApi.getInstance().getRadiosById(filterSearchIdsByType(Movie.Type.RADIO), list -> {
                        if (list != null) {
                            List<Movie> allRadios = getSearchFragment().rm.toMovies(list);
                            final Intent intent = new Intent(getSearchFragment().getActivity(), MusicExampleActivity.class);
                            // Looks up the selected radio by id in the mapped list; if the id is
                            // missing there, this extra is null.
                            intent.putExtra("Radio", getSearchFragment().filterById(allRadios, movie.getId()));
                            intent.putExtra("AllRadios", (Serializable) allRadios);
                            intent.putExtra("HeaderName", getSearchFragment().getString(R.string.search));
                            getSearchFragment().getActivity().startActivity(intent);
                        }
                    });
                } else if (movie.getType().equals(Movie.Type.EPG)) {
                    // Unlike the channel request, this request is given the wait dialog. On
                    // success, the program's url, details, channels, timestamps, description,
                    // country, favourite and lock state are copied into the clicked movie before
                    // the details screen opens.
                    new EPGInfoRequest(getWaitDialog(), getActivity(), (int) movie.getId(), (programInfo, isSuccess) -> {
                        if (programInfo != null) {
                            movie.setVideoUrl(programInfo.getVideoUrl());
                            movie.setDetailsModels(programInfo.getDetailsModels());
                            movie.setChannels(programInfo.getChannels());
                            movie.setStartTs(programInfo.getStartTs());
                            movie.setStorageTillTs(programInfo.getStorageTillTs());
                            movie.setDesc(programInfo.getDesc());
                            movie.setCountry(programInfo.getCountry());
                            movie.setIsFavorite(programInfo.getFavorite());
                            movie.setLocked(programInfo.isLocked());

                            final Intent intent = new Intent(getSearchFragment().getActivity(), DetailViewExampleActivity.class);
                            intent.putExtra("DVR", movie);
                            getSearchFragment().getActivity().startActivity(intent);
                        }
                    });
                } else
                    Toaster.showShort(getActivity(), "Coming soon!");
            }
        }

        /**
         * Gives the asynchronous callbacks the enclosing fragment, whose activity, resources and
         * rm they read when the response arrives.
         */
        private SearchFragment getSearchFragment() {
            return SearchFragment.this;
        }
    }
}
