/*
 * Yes/No confirmation screen for changing the user. onAttach stores the host activity as a
 * ConfirmLogoutListener, and onGuidedActionClicked forwards the chosen button to btnYesClick or
 * btnNoClick.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.brimevo.divantv.R;
import com.brimevo.divantv.fragments.Start1Fragment;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.intefaces.ConfirmLogoutListener;

import java.util.List;

import timber.log.Timber;

public class ConfirmLogoutFragment extends GuidedStepFragmentWithWaitDialog {
    private static final String TAG = Start1Fragment.class.getSimpleName();
    private static final int ID_BUTTON_YES = 0;
    private static final int ID_BUTTON_NO = 1;
    /**
     * Stays null until onAttach runs, which is why each click checks it before calling.
     */
    private ConfirmLogoutListener listener;

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        addAction(actions, ID_BUTTON_YES, getString(R.string.yes), "");
        addAction(actions, ID_BUTTON_NO, getString(R.string.no), "");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host must implement ConfirmLogoutListener, or this cast throws ClassCastException.
        listener = (ConfirmLogoutListener) activity;
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {

        // The long action id is narrowed to int for the switch. Only the two ids added in
        // onCreateActions are expected; any other id is logged as a warning.
        switch ((int) action.getId()) {
            case ID_BUTTON_YES:
                if(listener != null) {
                    listener.btnYesClick();
                }
                break;
            case ID_BUTTON_NO:
                if(listener != null) {
                    listener.btnNoClick();
                }
                break;
            default:
                Timber.w("Action is not defined");
                break;
        }
    }

    /**
     * Builds one action from the given id, title and description and appends it. The callers here
     * always pass an empty description.
     */
    private void addAction(List actions, long id, String title, String description) {
        GuidedAction action = new GuidedAction.Builder()
                .id(id)
                .title(title)
                .description(description)
                .build();
        actions.add(action);
    }

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The guidance carries only this title, with no description, breadcrumb or icon.
        String title = getResources().getString(R.string.change_user);
        return new GuidanceStylist.Guidance(title, null, null, null);
    }
}
