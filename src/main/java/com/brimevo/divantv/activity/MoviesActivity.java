/*
 * Reads the selected group from its Movie extra, shows the movies grid layout and toggles a
 * filters fragment: the first addFilters call layers a FiltersMoviesFragment over the content,
 * undoable with back, and later calls go to onBackPressed.
 */
package com.brimevo.divantv.activity;

import android.app.Fragment;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.brimevo.divantv.R;
import com.brimevo.divantv.fragments.movies.FiltersMoviesFragment;
import com.brimevo.divantv.fragments.movies.MoviesFragment;
import com.brimevo.divantv.models.Movie;

public class MoviesActivity extends FragmentActivity implements MoviesFragment.FilterListener {
    private static final String MOVIE_GROUP = "Movie";
    private FiltersMoviesFragment filtersMoviesFragment;
    private Movie mSelectedGropup;

    private String TAG = "MOVIE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_grid_layout_movies);
        mSelectedGropup = (Movie) getIntent().getSerializableExtra(MOVIE_GROUP);
    }

    @Override
    public void addFilters() {
        // The field only records that filters were opened; it is never cleared, so every call
        // after the first pops back instead.
        if (filtersMoviesFragment == null) {
            filtersMoviesFragment = new FiltersMoviesFragment();
            addToBackStack(new FiltersMoviesFragment());
        } else {
            super.onBackPressed();
        }
    }

    private void addToBackStack(Fragment filtersMoviesFragment) {
        Bundle bundle = new Bundle();
        // The selected group's id is narrowed to int and stored under GroupID; this needs the
        // Movie extra to have been present.
        bundle.putInt("GroupID", (int) mSelectedGropup.getId());

        Fragment fragment = filtersMoviesFragment;
        fragment.setArguments(bundle);
        // This transaction creates a back-stack entry.
        getFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .show(fragment)
                .addToBackStack(null)
                .commit();
    }

}
