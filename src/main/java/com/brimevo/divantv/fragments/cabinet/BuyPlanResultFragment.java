/*
 * Shows the outcome of a plan purchase as a guidance title and description with a single OK
 * action. With SUCCESS_KEY true, it titles the plan as bought and loads the plan list to work out
 * what happens at expiry. A distinct, non-zero alternative tariff leads to that tariff's info
 * being fetched and a "will be changed" text being built. Otherwise a "will be extended" text is
 * built, and either text is written into the description view 300 ms later. With SUCCESS_KEY
 * false, it shows the low-balance title, and OK is forwarded to the listener if one was set.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.cabinet.PlanInfoRequest;
import com.brimevo.divantv.api.cabinet.PlansListRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.fragments.Start1Fragment;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.models.Plan;

import java.util.List;

import timber.log.Timber;

public class BuyPlanResultFragment extends GuidedStepFragmentWithWaitDialog {
    private static final String TAG = Start1Fragment.class.getSimpleName();
    public static final String SUCCESS_KEY = "success";
    private static final int ID_BUTTON_YES = 0;

    /**
     * Stays null unless setListener is called, in which case OK does nothing.
     */
    private OkButtonClickListener listener;

    private Plan plan;
    private int selectedPos;
    /**
     * Title and description are fields so the request callbacks can fill in the description after
     * onCreateGuidance has returned its Guidance.
     */
    private String title;
    /**
     * Package-private; on success it is assigned inside callbacks, which is why the delayed
     * runnables push it into the view themselves.
     */
    String description;

    public void setListener(OkButtonClickListener listener){
        this.listener = listener;
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {

        // The literal "plan_key" matches the PLAN_KEY value used by the purchase fragments.
        plan = (Plan) getArguments().getSerializable("plan_key");
        StringBuilder sb = new StringBuilder();

        if (getArguments().getBoolean(SUCCESS_KEY)){
            title = getString(R.string.plan)
                    + " \"" + plan.getTitle() + "\" "
                    + getString(R.string.bought);

            // The plan is located with list.indexOf(plan). If it is absent, the index is -1 and
            // get throws, as does a null list. The catch below swallows either case and leaves the
            // description unset.
            new PlansListRequest(getActivity(), getWaitDialog(), true, null, (list, success)->{
                try {
                    // For example, plan id 5 with alternative id 5 or 0 takes the extend branch,
                    // while alternative id 7 fetches plan 7 and takes the change branch.
                    if (list.get(list.indexOf(plan)).getAlternativeTariffId() != list.get(list.indexOf(plan)).getId()
                            && list.get(list.indexOf(plan)).getAlternativeTariffId() != 0){

                new PlanInfoRequest(getActivity(), getWaitDialog(), list.get(list.indexOf(plan)).getAlternativeTariffId(), (plan1, success1) -> {

                // The expiry value is multiplied by 1000L so the date formatter receives
                // milliseconds in long arithmetic.
                description = getString(R.string.plan_lifetime_will_be_changed) + " "
                        + "\"" + plan1.getTitle() + "\" "
                        + Utils.getTimeInDDMMyyyyFormat(list.get(list.indexOf(plan)).getAccountExpiresTs() * 1000L)
                        + "\n" + getString(R.string.manage_your_plan_in_cabinet);
                    // The text is set directly on the view after 300 ms, unless the view is gone
                    // by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {if (getView() != null) ((TextView)getView().findViewById(R.id.guidance_description)).setText(description);}},300);

                });} else {

                // Extend branch: the text names the same expiry date but no other tariff.
                description = getString(R.string.plan_lifetime_will_be_extended) + " "
                        + Utils.getTimeInDDMMyyyyFormat(list.get(list.indexOf(plan)).getAccountExpiresTs() * 1000L)
                        + "\n" + getString(R.string.manage_your_plan_in_cabinet);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {if (getView() != null) ((TextView)getView().findViewById(R.id.guidance_description)).setText(description);}},300);

                }
                }catch (Exception e){ e.printStackTrace();}});
            
        } else {
            // Failure path: the title says the balance is low.
            title = getString(R.string.user_balance_is_low_title);

            // Builds a styled text: the first part is in the card_primary_text colour, the second,
            // with the login number formatted in, is white and bold.
            SpannableStringBuilder s = new SpannableStringBuilder();
            String temp = getString(R.string.user_balance_is_low);
            SpannableString ss1 = new SpannableString(temp);
            ss1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.card_primary_text)), 0, temp.length(), 0);
            s.append(ss1);
            temp = getString(R.string.user_balance_is_low_user, Setting.getLoginNumber(getActivity()));
            ss1 = new SpannableString(temp);
            ss1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, temp.length(), 0);
            ss1.setSpan(new StyleSpan(Typeface.BOLD), 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.append(ss1);
            description = "gerger  gewrgwe gew gwe egw \n geerger gerg eg ege \nvwrgqr greq gqrg";
        }
        return new GuidanceStylist.Guidance(title, description, null, null);
    }

    /**
     * A Guidance that also carries a SpannableStringBuilder. The icon argument is accepted, but
     * super receives null, so the guidance has no icon.
     */
    public static class IdGuidance extends GuidanceStylist.Guidance {
        SpannableStringBuilder builder;

        public SpannableStringBuilder getBuilder() {
            return builder;
        }

        public IdGuidance(String title, String description, String breadcrumb,
                          @Nullable Drawable icon, SpannableStringBuilder builder) {
            super(title, description, breadcrumb, null);
            this.builder = builder;
        }
    }

    @Override
    protected void customizeLayout(View v) {
        // Same right alignment as the other purchase steps: the title may span up to four lines.
        TextView title = (TextView) v.findViewById(R.id.guidance_title);
        title.setMaxLines(4);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        title.setLayoutParams(params);
        title.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

        View desc = v.findViewById(R.id.guidance_description);
        params = (RelativeLayout.LayoutParams) desc.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        desc.setLayoutParams(params);
        desc.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        // The only action is OK, with id ID_BUTTON_YES (0).
        addAction(actions, ID_BUTTON_YES, getString(R.string.ok), "");

    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // The id is narrowed to int for the switch; any other id is only logged as a warning.
        switch ((int) action.getId()) {
            case ID_BUTTON_YES:
                if (listener != null)
                listener.onClick();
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
        void onClick();
    }
}
