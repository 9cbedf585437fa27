/*
 * Hosts a SearchFragment full-screen and adjusts two keys. Left on the D-pad moves focus to the
 * search box when there are no results, and the search key replaces this activity with a new
 * SearchActivity.
 */
package com.brimevo.divantv.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;

import com.brimevo.divantv.fragments.SearchFragment;

import timber.log.Timber;

public class SearchActivity extends FragmentActivity {
    private SearchFragment mFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFragment = new SearchFragment();
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, mFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only when there are no results; the event still goes to super, so default handling also
        // runs.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !mFragment.hasResults()) {
            mFragment.focusOnSearch();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handled only on ACTION_DOWN, so one press restarts the screen once; returning true
        // consumes the event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_DOWN) {
            Timber.d("Key %s has been pressed", event);
            // Finishing and starting a new instance gives a fresh search screen instead of reusing
            // this one.
            finish();
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
