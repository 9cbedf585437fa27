/*
 * Builds a guided step whose guidance depends on two fragment arguments, with a single OK action.
 * A true success flag shows the bought plan's title; otherwise the text names the stored login
 * number.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import com.brimevo.divantv.R;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.models.Plan;

import java.util.List;

/**
 * Earlier purchase result screen, still shown when the balance is the only way to pay: the plan
 * bought, or a low-balance message naming the account to top up. OK goes back to the plan.
 */
public class BuyPlanResultFragmentOld extends GuidedStepFragmentWithWaitDialog {
    private static final int ID_BUTTON_OK = 0;

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // Arguments must be present; the plan is read under BuyPlanFragment's key and is
        // dereferenced only on the success branch.
        Plan plan = (Plan) getArguments().getSerializable(BuyPlanFragment.PLAN_KEY);
        // getBoolean yields false when the flag is absent, so a result without it shows the
        // low-balance text.
        if (getArguments().getBoolean(BuyPlanResultFragment.SUCCESS_KEY)) {
            return new GuidanceStylist.Guidance(getString(R.string.plan) + " \"" + plan.getTitle() + "\" "
                    + getString(R.string.bought), getString(R.string.manage_your_plan_in_cabinet), null, null);
        }
        // The login number comes from Setting and fills the placeholder of the
        // user_balance_is_low_user format string.
        return new GuidanceStylist.Guidance(getString(R.string.user_balance_is_low_title),
                getString(R.string.user_balance_is_low) + "\n"
                        + getString(R.string.user_balance_is_low_user, Setting.getLoginNumber(getActivity())),
                null, null);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        actions.add(new GuidedAction.Builder().id(ID_BUTTON_OK).title(getString(R.string.ok)).build());
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        if (action.getId() == ID_BUTTON_OK) {
            // onBackPressed closes this step the same way the Back key does.
            getActivity().onBackPressed();
        }
    }
}
