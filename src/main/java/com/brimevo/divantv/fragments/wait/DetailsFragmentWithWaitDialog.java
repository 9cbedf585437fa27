/*
 * Leanback details screen holding a single WaitDialog that is created lazily, reconfigured in
 * place on later setup calls, and dismissed in onDestroy; its view is tinted settings_bg.
 */
package com.brimevo.divantv.fragments.wait;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.leanback.app.DetailsFragment;
import androidx.core.content.ContextCompat;
import android.view.View;

import com.brimevo.divantv.R;
import com.brimevo.divantv.etc.WaitDialog;

public class DetailsFragmentWithWaitDialog extends DetailsFragment {

    private WaitDialog waitDialog;

    /**
     * The first call builds the dialog from getActivity(); later calls only change force-hide and
     * cancelable. Passing a null listener keeps whatever listener was set before.
     */
    public void initWaitDialog(boolean isCancelable, boolean forceHideEnabled, DialogInterface.OnDismissListener onDismiss) {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(getActivity(), forceHideEnabled);
        } else {
            waitDialog.setForceHideEnabled(forceHideEnabled);
        }
        waitDialog.setCancelable(isCancelable);

        if (onDismiss != null) {
            waitDialog.setOnDismissListener(onDismiss);
        }
    }

    public WaitDialog getWaitDialog() {
        if (waitDialog == null) {
            // Falls back to a non-cancelable dialog with force-hide off and no dismiss listener.
            initWaitDialog(false, false, null);
        }
        return waitDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (waitDialog != null) {
            // Detaching the listener before dismiss keeps the fragment's own teardown from
            // triggering the caller's dismiss handler.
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
