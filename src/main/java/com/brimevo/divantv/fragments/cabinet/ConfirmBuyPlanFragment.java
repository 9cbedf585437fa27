/*
 * Guided step screen telling the user that the chosen item is included only in certain plans, with
 * actions to choose a plan or cancel. onCreateGuidance builds its text from the host activity's
 * intent extras. The two actions either open PlansFragment or close the activity, and
 * customizeLayout right-aligns the guidance text. Destroying this fragment also finishes the host
 * activity.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.activity.cabinet.PlansActivity;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.models.Movie;
import com.brimevo.divantv.models.Plan;

import java.util.ArrayList;
import java.util.List;

public class ConfirmBuyPlanFragment extends GuidedStepFragmentWithWaitDialog {

    /**
     * Action ids compared in onGuidedActionClicked, so the two values must stay distinct.
     */
    public static final int CHOOSE_PLAN = 1;
    public static final int CANCEL = 2;
    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // Both extras are expected on the intent, because a missing "buy_plan" list makes
        // plans.size() throw. Any type other than CHANNELS gets the video title.
        Movie.Type type = (Movie.Type)getActivity().getIntent().getSerializableExtra("movie_type");
        List<Plan> plans = (List<Plan>)getActivity().getIntent().getSerializableExtra("buy_plan");

        String title = getString(type == Movie.Type.CHANNELS ? R.string.channel_sub_available : R.string.video_sub_available);

        List<String> plan_names = new ArrayList<String>(plans.size());
        for(Plan plan: plans) {
            plan_names.add(plan.getTitle());
        }

        // Plan titles are joined with commas: two plans titled "Basic" and "Max" give "Basic, Max"
        // inside the included_in string. An empty list gives an empty string.
        return new GuidanceStylist.Guidance(title, getString(R.string.included_in, TextUtils.join(", ", plan_names)), null, null);
    }


    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {

        actions.add(new GuidedAction.Builder().id(CHOOSE_PLAN)
                .title(getString(R.string.choose_plan))
                .build());

        actions.add(new GuidedAction.Builder().id(CANCEL)
                .title(getString(R.string.cancel_noun))
                .build());

    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        if (action.getId() == CHOOSE_PLAN) {
            // The new fragment is handed to the host first, so the host must be a PlansActivity or
            // the cast fails. Adding the transaction to the back stack lets Back return to this
            // screen.
            final PlansFragment plansFragment = new PlansFragment();
            ((PlansActivity)getActivity()).setPlansFragment(plansFragment);
            getFragmentManager().beginTransaction().replace(android.R.id.content, plansFragment)
                    .addToBackStack(PlansFragment.class.getSimpleName()).commit();
        }
        else if(action.getId() == CANCEL) {
            getActivity().finish();
        }
    }

    @Override
    protected void customizeLayout(View view) {
        TextView guidance = (TextView) view.findViewById(R.id.guidance_title);
        // Lets a long title wrap to up to four lines. The title and the description are then each
        // pinned to the right edge and end-aligned.
        guidance.setMaxLines(4);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) guidance.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        guidance.setLayoutParams(params);
        guidance.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

        View desc = view.findViewById(R.id.guidance_description);
        params = (RelativeLayout.LayoutParams) desc.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        desc.setLayoutParams(params);
        desc.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
    }

    /**
     * Finishing the host here means that once this fragment is destroyed, the whole purchase flow
     * closes with it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().finish();
    }
}
