/*
 * Shows a four-column grid of movies for one group read from the launching intent. It loads a
 * first page of 50 in onCreate and more pages of 50 as the selection nears the end of the grid.
 * The group id picks the request: ids 10001 and 10002 have their own paths, and any other id is
 * sent as the group with either the "catId" extra or the "category_id" filter. Load callbacks fill
 * moviesAdapter, directly or through the movies buffer, and set the header text. The selection
 * listener uses offset, requestedOffset and isAllLoaded to ask for each page once.
 */
package com.brimevo.divantv.fragments.movies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.VerticalGridPresenter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimevo.divantv.App;
import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.DetailsActivity;
import com.brimevo.divantv.api.movies.FavorMoviesListRequest;
import com.brimevo.divantv.api.movies.MoviesListByIds;
import com.brimevo.divantv.api.movies.MoviesListRequest;
import com.brimevo.divantv.api.movies.MoviesWatchLaterBrowse;
import com.brimevo.divantv.api.retrofit.model.Root;
import com.brimevo.divantv.api.retrofit.response_parsers.LinksConstants;
import com.brimevo.divantv.etc.Constants;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.fragments.wait.VerticalGridFragmentWithWaitDialog;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.presenters.MoviePresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class MoviesFragment extends VerticalGridFragmentWithWaitDialog {

    /**
     * Columns in the grid; also the width of the first row for header visibility and the span of
     * the near-end check in the selection listener.
     */
    private static final int NUM_COLUMNS = 4;
    /**
     * Intent extra key used both to read the group this screen shows and to pass the clicked movie
     * to DetailsActivity.
     */
    private static final String MOVIE_GROUP = "Movie";
    public static final String TAG = "MoviesFragment";
    /**
     * From the "catId" extra; when non-null its int value is sent instead of categoryId, and the
     * header takes the "desc" extra.
     */
    private Long cat;
    private String sort;
    private ArrayObjectAdapter moviesAdapter;
    @Inject
    Root sitemap;
    /**
     * Group from the launching intent; it must be present, as onCreate reads its title and every
     * load branches on its id.
     */
    private Movie mSelectedGropup;
    private Bundle bundle;
    private String ApiKey;
    private TextView textView;
    /**
     * Set in onAttach by casting the activity, so a host activity that does not implement
     * FilterListener makes that cast throw ClassCastException.
     */
    private FilterListener listener;
    /**
     * Filters from intent extras, read in onCreate; the -1 values are replaced before any request
     * is sent.
     */
    int categoryId = -1;
    int minYear = -1;
    int maxYear = -1;
    private int catID;
    /**
     * Buffer for the first loads of ids 10001 and 10002; createGrid moves it into moviesAdapter
     * and empties it.
     */
    private ArrayList<Movie> movies = new ArrayList<>();
    /**
     * Every holder passed to changeBg, duplicates included; it only grows while the fragment
     * lives.
     */
    private List<Presenter.ViewHolder> list = new ArrayList<>();
    /**
     * Cleared at the start of each pagination and set by callbacks just before createGrid or
     * createGridPagin, which add nothing while it is false.
     */
    private boolean isDataLoading;
    /**
     * Reset by LoadMovies and set once a pagination request returns a null list; while true,
     * LoadMoviesPagination sends nothing.
     */
    private boolean isAllLoaded;
    private boolean isTransitionEnd;
    /**
     * Offset of the next page. It starts at 50 because the first load asks for items 0 to 49, and
     * createGridPagin adds 50 per non-empty page, so pages are asked for at 50, 100, 150 and so
     * on.
     */
    private int offset = 50;
    /** The offset of the page asked for last, so that each page is asked for once. */
    private int requestedOffset;

    public boolean isTransitionEnd() {
        return isTransitionEnd;
    }

    @Override
    protected void onEntranceTransitionEnd() {
        super.onEntranceTransitionEnd();
        // Gates the selection listener, so header toggling and paging start only after the grid's
        // entrance animation has finished.
        isTransitionEnd = true;
    }

    public boolean isDataLoading() {
        return isDataLoading;
    }

    public void notifyLoadingDataStart() {
        isDataLoading = true;
    }

    public void notifyLoadingDataEnd() {
        isDataLoading = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof Activity) {
            listener = (FilterListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((App) getActivity().getApplication()).getDaggerInjector().inject(this);
        mSelectedGropup = (Movie) getActivity().getIntent().getSerializableExtra(MOVIE_GROUP);
        moviesAdapter = new ArrayObjectAdapter(new MoviePresenter(getActivity(), 0));
        cat = (Long) getActivity().getIntent().getSerializableExtra("catId");
        sort = (String) getActivity().getIntent().getSerializableExtra("sort");
        setAdapter(moviesAdapter);
        setTitle(getString(R.string.Video) + "/" + mSelectedGropup.getmTitle());
        // On restore this is skipped, but setupFragment still posts startEntranceTransition.
        if (savedInstanceState == null) {
            prepareEntranceTransition();
        }
        // Runs after mSelectedGropup is read, since it checks the group id to decide whether the
        // search orb gets a filter listener.
        setupFragment();

        ApiKey = Setting.getAuthKey(getActivity());
        // Defaults when extras are absent: category 0, years 0 up to Constants.Http.CURRENT_YEAR.
        // These are read before LoadMovies, which sends them.
        categoryId = getActivity().getIntent().getIntExtra("category_id", 0);
        minYear = getActivity().getIntent().getIntExtra("min_year", 0);
        maxYear = getActivity().getIntent().getIntExtra("max_year", Constants.Http.CURRENT_YEAR);
        LoadMovies();
    }

    /**
     * change background if movies selected
     */
    public void changeBg(Presenter.ViewHolder itemViewHolder) {
        // Records the holder, then repaints every recorded holder: the selected one gets
        // settings_title_focused behind its title and all others settings_text_bg, so the previous
        // selection loses its highlight. Null holders are skipped.
        list.add(itemViewHolder);
        for (Presenter.ViewHolder pres : list) {
            if (pres == null) continue;
            if (pres == itemViewHolder)
                pres.view.findViewById(R.id.title_layout).setBackgroundColor(getResources().getColor(R.color.settings_title_focused));
            else
                pres.view.findViewById(R.id.title_layout).setBackgroundColor(getResources().getColor(R.color.settings_text_bg));
        }
    }

    /**
     * Sends the first request of 50 items from offset 0. Ids other than 10001 and 10002 add
     * results to moviesAdapter directly; 10001 sends group 0 and goes through the movies buffer
     * and createGrid; 10002 first fetches ids with MoviesWatchLaterBrowse, then the movies with
     * MoviesListByIds.
     */
    public void LoadMovies() {
        // A fresh first load allows paging again.
        isAllLoaded = false;
        if (mSelectedGropup.getId() != 10001 & mSelectedGropup.getId() != 10002) {
            if (cat == null) {
                // The callback runs later; a fragment that has left by then gets nothing.
                new MoviesListRequest(getWaitDialog(), getActivity(), (int) mSelectedGropup.getId(), categoryId, minYear, maxYear, 50, 0, sort).execute((movies, errors) -> {
                    if (movies != null && isAdded()) {
                        moviesAdapter.addAll(moviesAdapter.size(), movies);
                        this.movies.addAll(movies);
                        textView = (TextView) getActivity().findViewById(R.id.textViewMovies);
                        textView.setText(getString(R.string.all));
                        // On this path the wait dialog is hidden only when a list arrives for an
                        // attached fragment.
                        getWaitDialog().forceHide();
                    }
                });
            } else {
                // With cat, its int value replaces categoryId and the header shows the "desc"
                // extra instead of the "all" string.
                catID = cat.intValue();
                new MoviesListRequest(getWaitDialog(), getActivity(), (int) mSelectedGropup.getId(), catID, minYear, maxYear, 50, 0, sort).execute((movies, errors) -> {
                    if (movies != null && isAdded()) {
                        moviesAdapter.addAll(moviesAdapter.size(), movies);
                        this.movies.addAll(movies);
                        textView = (TextView) getActivity().findViewById(R.id.textViewMovies);
                        textView.setText((String) getActivity().getIntent().getSerializableExtra("desc"));
                        getWaitDialog().forceHide();
                    }
                });
            }
        } else if (mSelectedGropup.getId() == 10001) {
            if (cat != null) {
                catID = cat.intValue();
                Timber.d("CaTID----" + catID);
                new MoviesListRequest(getWaitDialog(), getActivity(), 0, catID, minYear, maxYear, 50, 0, sort).execute((movies, errors) -> {
                    if (movies != null && isAdded()) {
                        // createGrid adds nothing unless isDataLoading is true, so it is set
                        // first; on a null list or a detached fragment the wait dialog is hidden
                        // instead.
                        isDataLoading = true;
                        this.movies.addAll(movies);
                        textView = (TextView) getActivity().findViewById(R.id.textViewMovies);
                        textView.setText((String) getActivity().getIntent().getSerializableExtra("desc"));
                        createGrid();
                    } else getWaitDialog().forceHide();
                });
            } else if (cat == null) {
                // Without cat, category 0 is sent as well as group 0.
                new MoviesListRequest(getWaitDialog(), getActivity(), 0, 0, minYear, maxYear, 50, 0, sort).execute((movies, errors) -> {
                    if (movies != null && isAdded()) {
                        isDataLoading = true;
                        this.movies.addAll(movies);
                        textView = (TextView) getActivity().findViewById(R.id.textViewMovies);
                        textView.setText(getString(R.string.all));
                        createGrid();
                    } else getWaitDialog().forceHide();
                });
            }
        } else if (mSelectedGropup.getId() == 10002) {
            // Two steps: the browse callback gives s, which MoviesListByIds turns into movies; a
            // null s or a detached fragment stops here.
            new MoviesWatchLaterBrowse(getActivity(), null, (s, b) -> {
                if (s != null && isAdded()) {
                    textView = (TextView) getActivity().findViewById(R.id.textViewMovies);
                    textView.setText(getString(R.string.watch_later));
                    new MoviesListByIds(getActivity(), getWaitDialog(), s).execute((movies1, errors) -> {
                        if (movies1 != null && !movies1.isEmpty() && isAdded()) {
                            isDataLoading = true;
                            movies.addAll(movies1);
                            textView = (TextView) getActivity().findViewById(R.id.textViewMovies);
                            textView.setText(getString(R.string.watch_later));
                            createGrid();
                        } else if (isAdded()) {
                            Timber.d("Not Found---- " + movies.size());
                            getActivity().findViewById(R.id.noResultsFound).setVisibility(View.VISIBLE);
                        }
                        getWaitDialog().forceHide();
                    });
                }
            });
        } else {
            if (mSelectedGropup.getId() == Constants.Http.AMEDIATECKA_ID_AGREGATOR) {
            }
        }
    }

    /**
     * Asks for 50 items from offset with the same filters as LoadMovies, except that id 10002 uses
     * FavorMoviesListRequest. A null answer hides the dialog and sets isAllLoaded, which stops
     * paging until LoadMovies runs again.
     */
    public void LoadMoviesPagination(int offset) {
        // Cleared so that createGridPagin acts only for a callback that has set it again.
        isDataLoading = false;
        if (!isAllLoaded) {
            // In pagination without cat, the request uses categoryId, as the first load does.
            if (mSelectedGropup.getId() != 10001 & mSelectedGropup.getId() != 10002) {
                if (cat == null) {
                    new MoviesListRequest(getWaitDialog(), getActivity(), (int) mSelectedGropup.getId(), categoryId, minYear, maxYear, 50, offset, sort).execute((movies, errors) -> {
                        if (movies != null) {
                            isDataLoading = true;
                            System.out.println("Response SIZE " + movies.size());
                            createGridPagin(movies);
                        } else {
                            getWaitDialog().forceHide();
                            isAllLoaded = true;
                        }
                    });

                } else {
                    catID = cat.intValue();
                    new MoviesListRequest(getWaitDialog(), getActivity(), (int) mSelectedGropup.getId(), catID, minYear, maxYear, 50, offset, sort).execute((movies, errors) -> {
                        if (movies != null) {
                            isDataLoading = true;
                            createGridPagin(movies);
                        } else {
                            getWaitDialog().forceHide();
                            isAllLoaded = true;
                        }
                    });
                }
            } else if (mSelectedGropup.getId() == 10001) {
                if (cat != null) {
                    catID = cat.intValue();
                    Timber.d("CaTID----" + catID);
                    new MoviesListRequest(getWaitDialog(), getActivity(), 0, catID, minYear, maxYear, 50, offset, sort).execute((movies, errors) -> {
                        if (movies != null) {
                            isDataLoading = true;
                            System.out.println("Response SIZE1 " + movies.size());
                            createGridPagin(movies);
                        } else {
                            getWaitDialog().forceHide();
                            isAllLoaded = true;
                        }
                    });

                } else if (cat == null) {
                    new MoviesListRequest(getWaitDialog(), getActivity(), 0, 0, minYear, maxYear, 50, offset, sort).execute((movies, errors) -> {
                        if (movies != null) {
                            isDataLoading = true;
                            createGridPagin(movies);
                        } else {
                            getWaitDialog().forceHide();
                            isAllLoaded = true;
                        }
                    });
                }
            } else {
                if (mSelectedGropup.getId() == 10002)
                    new FavorMoviesListRequest(getWaitDialog(), getActivity(), 50, offset, (movies, errors) -> {
                        if (movies != null) {
                            isDataLoading = true;
                            createGridPagin(movies);
                        } else {
                            getWaitDialog().forceHide();
                            isAllLoaded = true;
                        }
                    });
            }
        }
    }

    /**
     * An empty page neither advances offset nor hides the dialog, and it does not set isAllLoaded;
     * its offset is not asked for again. Only a null list sets isAllLoaded.
     */
    private synchronized void createGridPagin(List<Movie> movies) {
        if (isDataLoading && movies.size() > 0) {
            moviesAdapter.addAll(moviesAdapter.size(), movies);
            // Only this advances offset, e.g. from 50 to 100 after the first extra page, which
            // lets the selection listener ask for the next one.
            offset+=50;
            getWaitDialog().forceHide();
        }
    }

    /**
     * First-load counterpart of createGridPagin: copies the whole buffer to the end of
     * moviesAdapter and clears it, so a later call cannot add the same movies twice. offset is
     * left alone, as its starting value of 50 already covers the first page.
     */
    private synchronized void createGrid() {
        if (isDataLoading && movies.size() > 0) {
            moviesAdapter.addAll(moviesAdapter.size(), movies);
            movies.clear();
            getWaitDialog().forceHide();
        }
    }

    /**
     * Reports opening (true) or closing (false) of this group's category to sitemap, with a URL
     * built from "video" and the group alias; groups without an alias report nothing.
     */
    private void firenote(boolean open) {
        if (mSelectedGropup.getAlias() != null)
            sitemap.viewCategory(open, "View movies", LinksConstants.getUrl("video", mSelectedGropup.getAlias()));
    }

    @Override
    public void onStart() {
        super.onStart();
        firenote(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        firenote(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Collapses the title icon to 0 by 0 and gives the search orb the filter drawable.
        ImageView img = (ImageView) view.findViewById(R.id.icon);
        View filter = view.findViewById(R.id.search_orb);
        filter.setBackgroundResource(R.drawable.filter_unf);
        ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = 0;
        params.height = 0;
        img.setLayoutParams(params);
    }

    private void setupFragment() {

        VerticalGridPresenter gridPresenter = new VerticalGridPresenter();
        gridPresenter.setNumberOfColumns(NUM_COLUMNS);
        setGridPresenter(gridPresenter);

        // Starts the entrance transition 500 ms after setup; its end sets isTransitionEnd.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startEntranceTransition();
            }
        }, 500);

        bundle = getArguments();

        // Id 10002 gets no search-orb click listener; other ids forward the click to the host's
        // addFilters when a listener was attached.
        if (mSelectedGropup.getId() != 10002)
            setOnSearchClickedListener(v -> {
                if (listener != null) {
                    listener.addFilters();
                }
            });
        setOnItemViewClickedListener(new ItemViewClickedListener());
        setOnItemViewSelectedListener(new ItemViewSelectedListener());
    }

    public interface FilterListener {
        void addFilters();
    }

    private final class ItemViewClickedListener implements OnItemViewClickedListener {
        @Override
        public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                                  RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Opens DetailsActivity with the clicked movie under the same "Movie" key this screen
            // reads, plus the stored auth key as "ApiKey".
            if (item instanceof Movie) {
                Movie movie = (Movie) item;
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra(MOVIE_GROUP, movie);
                intent.putExtra("ApiKey", ApiKey);
                getActivity().startActivity(intent);
            }
        }
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {
            // Repainted on every selection, before and regardless of the transition check.
            changeBg(itemViewHolder);
            ArrayObjectAdapter arrayAdapter = (ArrayObjectAdapter) getAdapter();
            if (isTransitionEnd && arrayAdapter != null) {
                // Indices 0 to 3 form the first row with four columns; e.g. index 5 is in the
                // second row, so the header text is hidden, and moving back to index 2 shows it
                // again.
                if (arrayAdapter.indexOf(item) >= NUM_COLUMNS) {
                    textView.setVisibility(View.GONE);
                } else if (arrayAdapter.indexOf(item) < NUM_COLUMNS) {
                    textView.setVisibility(View.VISIBLE);
                }

                Timber.d("data:" + (arrayAdapter.size() + 0));
                // near the end of the grid: load the next page
                if (arrayAdapter.indexOf(item) == arrayAdapter.size() - NUM_COLUMNS
                        || arrayAdapter.indexOf(item) == arrayAdapter.size() - NUM_COLUMNS + 1
                        || arrayAdapter.indexOf(item) == arrayAdapter.size() - NUM_COLUMNS + 2
                        || (arrayAdapter.indexOf(item) == arrayAdapter.size() - 1 && arrayAdapter.size() > 0)) {
                    Timber.d("data:" + arrayAdapter.size());
                    // With 50 items, indices 46, 47, 48 and 49 trigger a load. Selecting several
                    // of them asks for the page at offset once, as offset only advances when a page
                    // arrives.
                    if (requestedOffset != offset) {
                        requestedOffset = offset;
                        LoadMoviesPagination(offset);
                    }
                }
            }
        }
    }
}
