/*
 * Leanback browse screen that keeps one WaitDialog per fragment, made on first use and dismissed
 * in onDestroy; the root view gets the settings_bg color.
 */
package com.brimevo.divantv.fragments.wait;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.leanback.app.BrowseFragment;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.brimevo.divantv.R;
import com.brimevo.divantv.etc.WaitDialog;

public class BrowseFragmentWithWaitDialog extends BrowseFragment {

    /**
     * Null until initWaitDialog or getWaitDialog first runs; after that the same instance is
     * reused.
     */
    private WaitDialog waitDialog;

    public BrowseFragmentWithWaitDialog() {
        super();
    }

    /**
     * A repeat call keeps the existing dialog and only updates its flags; a null onDismiss leaves
     * an earlier listener attached. Example: (true, false, L) then (false, true, null) gives a
     * non-cancelable dialog with force-hide on and L still set.
     */
    public void initWaitDialog(boolean cancelable, boolean forceHideEnabled, DialogInterface.OnDismissListener onDismiss) {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(getActivity(), forceHideEnabled);
        } else {
            waitDialog.setForceHideEnabled(forceHideEnabled);
        }
        waitDialog.setCancelable(cancelable);

        if (onDismiss != null) {
            waitDialog.setOnDismissListener(onDismiss);
        }
    }

    public WaitDialog getWaitDialog() {
        if (waitDialog == null) {
            // Default when nothing was set yet: not cancelable, force-hide off, no listener.
            initWaitDialog(false, false, null);
        }
        return waitDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (waitDialog != null) {
            // Clearing the listener first stops this teardown dismissal from running the caller's
            // onDismiss callback.
            waitDialog.setOnDismissListener(null);
            waitDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.settings_bg));
    }
}
