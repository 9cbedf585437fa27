/*
 * Shows a guided step reporting that a session limit was exceeded and offers a single relogin
 * action. The title and the action text are string literals rather than resources. The class does
 * not override onGuidedActionClicked, so the relogin id is handled only by the superclass.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;

import java.util.List;

public class SessionLimitExceedFragment extends GuidedStepFragmentWithWaitDialog {

    /**
     * Id of the relogin action added in onCreateActions.
     */
    private static final int ACTION_ID_RELOGIN = 1;

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        // Calls the superclass first, so the relogin action comes after any actions the superclass
        // adds.
        super.onCreateActions(actions, savedInstanceState);
        addAction(actions, ACTION_ID_RELOGIN, "Релогин", "");
    }

    @NonNull
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = "Лимит превышено";
        return new GuidanceStylist.Guidance(title, null, null, null);
    }

    private void addAction(List actions, long id, String title, String desc) {
        actions.add(new GuidedAction.Builder()
                .id(id)
                .title(title)
                .description(desc)
                .build());
    }
}
