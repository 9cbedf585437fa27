/*
 * Reads the selected group from its intent, shows the grid layout and toggles a filters fragment:
 * the first addFilters call layers FiltersDvrFragment over the content, undoable with back, and
 * since the field is never cleared, every later call goes to onBackPressed.
 */
package com.brimevo.divantv.activity;

import android.app.Fragment;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.brimevo.divantv.R;
import com.brimevo.divantv.fragments.dvr.DvrFragment;
import com.brimevo.divantv.fragments.dvr.DvrFragmentWithGrid;
import com.brimevo.divantv.fragments.dvr.FiltersDvrFragment;
import com.brimevo.divantv.models.Movie;

public class DvrActivity extends FragmentActivity implements DvrFragment.FilterListener, DvrFragmentWithGrid.FilterListener {
    private static final String DVR_CAT = "Dvr";

    private Movie mSelectedGropup;

    private String TAG = "DVR";

    private FiltersDvrFragment filtersDvrFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra key comes from the movie string resource; an absent extra gives null.
        mSelectedGropup = (Movie) getIntent().getSerializableExtra(getResources().getString(R.string.movie));
        setContentView(R.layout.custom_grid_layout);
    }

    @Override
    public void addFilters() {
        if (filtersDvrFragment == null) {
            filtersDvrFragment = new FiltersDvrFragment();
            addToBackStack(filtersDvrFragment);
        } else {
            super.onBackPressed();
        }
    }

    private void addToBackStack(Fragment fragment) {
        Bundle bundle = new Bundle();
        // The whole Movie, possibly null, is passed as a Serializable under GroupID.
        bundle.putSerializable("GroupID", mSelectedGropup);

        fragment.setArguments(bundle);
        // This transaction adds a back-stack entry.
        getFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .show(fragment)
                .addToBackStack(null)
                .commit();
    }

}
