/*
 * Shows the watch history and runs its clear flow: the history fragment's button calls
 * clearHistoryClick, which swaps in a confirm fragment on the back stack, and that fragment
 * answers through onConfirmClick or onCancelClick, both of which pop back to the history. Both
 * fragments are kept in fields so the confirm answer can reach the history grid.
 */
package com.brimevo.divantv.activity.cabinet;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.cabinet.history.ClearHistoryRequest;
import com.brimevo.divantv.fragments.BaseConfirmFragment;
import com.brimevo.divantv.fragments.cabinet.WatchHistoryFragment;

/**
 * Hosts WatchHistoryFragment; its clear button asks for confirmation, clears the four histories
 * and reloads the grid.
 */
public class WatchHistoryActivity extends FragmentActivity implements
        WatchHistoryFragment.ClearHistoryListener,
        BaseConfirmFragment.ConfirmListener {

    private WatchHistoryFragment historyFragment;
    private BaseConfirmFragment confirmFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looking the fragments up by tag lets a recreated activity reuse the restored ones, so
        // onConfirmClick still has its confirmFragment after a rotation.
        historyFragment = (WatchHistoryFragment) getFragmentManager().findFragmentByTag("WatchHistoryFragment");
        confirmFragment = (BaseConfirmFragment) getFragmentManager().findFragmentByTag("BaseConfirmFragment");
        if (historyFragment == null) {
            historyFragment = new WatchHistoryFragment();
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, historyFragment, "WatchHistoryFragment")
                    .commit();
        }
    }

    @Override
    public void clearHistoryClick() {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE_KEY", getString(R.string.clear_history));
        confirmFragment = new BaseConfirmFragment();
        confirmFragment.setArguments(bundle);
        // The back stack entry is what lets popBackStack bring the history fragment back after
        // either confirm or cancel.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, confirmFragment, "BaseConfirmFragment")
                .addToBackStack("WatchHistoryActivity")
                .commit();
    }

    @Override
    public void onConfirmClick() {
        new ClearHistoryRequest(this, confirmFragment.getWaitDialog(), (s, success) -> {
            // The confirm fragment is popped whatever the outcome; the grid reloads only when the
            // request reports success.
            getFragmentManager().popBackStack();
            if (success) {
                historyFragment.loadHistory();
            }
        });
    }

    @Override
    public void onCancelClick() {
        getFragmentManager().popBackStack();
    }
}
