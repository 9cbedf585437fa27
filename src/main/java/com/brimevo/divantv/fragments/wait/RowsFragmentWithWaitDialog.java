/*
 * Leanback rows screen that owns one WaitDialog, creating it on first request, reconfiguring it on
 * later setup calls and dismissing it in onDestroy; the view gets the settings_bg background.
 */
package com.brimevo.divantv.fragments.wait;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.leanback.app.RowsFragment;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.brimevo.divantv.R;
import com.brimevo.divantv.etc.WaitDialog;

public class RowsFragmentWithWaitDialog extends RowsFragment {

    private WaitDialog waitDialog;

    /**
     * Only the first call creates the dialog; afterwards only force-hide and cancelable change. A
     * null onDismiss does not remove a listener registered earlier.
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
            // No setup yet, so a non-cancelable dialog with force-hide off and no listener is
            // built.
            initWaitDialog(false, false, null);
        }
        return waitDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (waitDialog != null) {
            // Removing the listener before dismiss means destroying the fragment does not fire the
            // caller's dismiss callback.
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
