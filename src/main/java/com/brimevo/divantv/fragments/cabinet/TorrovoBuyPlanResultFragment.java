/*
 * Shows a confirmation step after a plan purchase: the title names the bought plan, and the
 * description is filled in asynchronously. onCreateGuidance starts a PlansListRequest, finds the
 * bought plan in the response and writes the expiry date, with the plan's name either as extended
 * or replaced by its alternative tariff (fetched with a further PlanInfoRequest). The text is
 * pushed into the guidance_description view 300 ms later. The single OK action calls the listener
 * given to setListener, and customizeLayout right-aligns the title and description.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.leanback.widget.GuidanceStylist.Guidance;
import androidx.leanback.widget.GuidedAction;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.cabinet.PlanInfoRequest;
import com.brimevo.divantv.api.cabinet.PlansListRequest;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.fragments.Start1Fragment;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.models.Plan;

import java.util.List;

import timber.log.Timber;

public class TorrovoBuyPlanResultFragment extends GuidedStepFragmentWithWaitDialog {

    private static final String TAG = Start1Fragment.class.getSimpleName();
    private static final int
            ID_BUTTON_YES = 0;
    private int selectedPos;
    public static final String SUCCESS_KEY = "success";
    private OkButtonClickListener listener;
    /**
     * Read from the "plan_key" argument and located in the request's response by indexOf, so Plan
     * equality decides the match.
     */
    private Plan plan;
    public void setListener(OkButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Written only from request callbacks, so the Guidance built in onCreateGuidance holds
     * whatever this is at that moment; the final text reaches the screen by setting the view
     * directly.
     */
    String description;
    private String title;
    @Override
    public Guidance onCreateGuidance(Bundle savedInstanceState) {
        plan = (Plan) getArguments().getSerializable("plan_key");
        StringBuilder builder = new StringBuilder();
        title = getString(R.string.plan) + " \"" + plan.getTitle() + "\" " + getString(R.string.bought);
        TorrovoBuyPlanResultFragment fragment = this;
        PlansListRequest plansListRequest = new PlansListRequest(this.getActivity(), getWaitDialog(), true, null, (response, errorStr) -> {
            try {
                // If the plan is missing from the response, indexOf gives -1, get throws, and the
                // empty catch leaves the description as it was.
                int alternativeTariffId = response.get(response.indexOf(plan)).getAlternativeTariffId();
                long planId = response.get(response.indexOf(plan)).getId();
                // An alternative id of 0 or equal to the plan's own id means the same plan
                // continues; the expiry stamp is multiplied by 1000 to turn seconds into
                // milliseconds before formatting.
                if (alternativeTariffId == planId || alternativeTariffId == 0) {
                    description = getString(R.string.plan_lifetime_will_be_extended) + " " + Utils.getTimeInDDMMyyyyFormat(response.get(response.indexOf(plan)).getAccountExpiresTs() * 1000) + "\n" + getString(R.string.manage_your_plan_in_cabinet);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may be gone after the 300 ms delay, so a missing view
                            // just skips the update.
                            View view = getView();
                            if (view == null) {
                                return;
                            }
                            TextView description = (TextView) view.findViewById(R.id.guidance_description);
                            description.setText(fragment.description);
                        }
                    }, 300);
                } else {
                    // A different alternative tariff is fetched so its title can be named in the
                    // description.
                    PlanInfoRequest planRequest = new PlanInfoRequest(fragment.getActivity(),
                            fragment.getWaitDialog(), alternativeTariffId, (response1, errorStr1) -> {
                        String planLifetimeWillBeChanged = fragment.getString(R.string.plan_lifetime_will_be_changed);
                        String plan = "\"" + response1.getTitle() + "\" ";
                        // The local string named plan on the line above shadows the field, so the
                        // bought plan is reached through fragment.plan here.
                        description = planLifetimeWillBeChanged + " " + plan + Utils.getTimeInDDMMyyyyFormat(response.get(response.indexOf(fragment.plan)).getAccountExpiresTs() * 1000) + "\n" + fragment.getString(R.string.manage_your_plan_in_cabinet);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                View view = getView();
                                if (view == null) {
                                    return;
                                }
                                TextView description = (TextView) view.findViewById(R.id.guidance_description);
                                description.setText(fragment.description);
                            }
                        }, 300);
                    });
                }
            } catch (Exception ex) {

            }
        });
        Guidance guidance = new Guidance(title,
                description, null, null);
        return guidance;
    }
    @Override
    protected void customizeLayout(View layout) {
        TextView title = (TextView) layout.findViewById(R.id.guidance_title);
        title.setMaxLines(4);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        title.setLayoutParams(params);
        title.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        View vew = layout.findViewById(R.id.guidance_description);
        params = (RelativeLayout.LayoutParams) vew.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        vew.setLayoutParams(params);
        vew.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
    }
    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        // One action with id 0, shown as OK.
        addAction(actions, ID_BUTTON_YES, getString(R.string.ok), "");
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Only the OK id is handled; with no listener set the click does nothing, and any other id
        // is logged.
        int buttonId = (int) action.getId();
        switch (buttonId) {
            case ID_BUTTON_YES:
                if (listener != null) {
                    listener.onClick();
                }
                break;
            default:
                Timber.w("Action is not defined");
        }
    }

    private void addAction(List actions, long id, String title, String desc) {
        actions.add(new GuidedAction.Builder()
                .id(id)
                .title(title)
                .description(desc)
                .build());
    }

    public interface OkButtonClickListener {
        public void onClick();
    }

    /**
     * Guidance that also carries a SpannableStringBuilder, available through getBuilder; the icon
     * passed to the parent is always null.
     */
    public static class IdGuidance extends Guidance {

        SpannableStringBuilder builder;

        public SpannableStringBuilder getBuilder() {
            return builder;
        }

        public IdGuidance(String title, String description, String breadcrumb, Drawable icon, SpannableStringBuilder builder) {
            super(title, description, breadcrumb, null);
            this.builder = builder;

        }
    }
}
