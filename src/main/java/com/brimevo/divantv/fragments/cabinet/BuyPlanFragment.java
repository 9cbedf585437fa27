/*
 * Lists each price option of a plan as a guided action and, on selection, picks the next screen
 * from the payment-system list returned by the server. Action ids are indices into the plan's
 * price list, and the chosen index travels on as PRICE_POSITION_KEY. When the raw response names
 * exactly one system with id 31, BuyPlanResultFragmentOld is shown with a failure flag. Otherwise
 * the current settings are fetched, and their balance is passed to BuyPlanConfirmationFragment.
 * Both next screens replace the activity content and are put on the back stack.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.api.SettingsRequest;
import com.brimevo.divantv.api.cabinet.PaymentSystemListRequest;
import com.brimevo.divantv.api.model.SettingsResponse;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.fragments.Start1Fragment;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.models.Plan;
import com.brimevo.divantv.models.PlanPrice;

import java.util.List;

public class BuyPlanFragment extends GuidedStepFragmentWithWaitDialog {
    private static final String TAG = Start1Fragment.class.getSimpleName();
    public static final String PLAN_KEY = "plan_key";
    public static final String END_ACTIVITY = "end_activity";

    /**
     * Package-private; filled from the arguments in onCreateActions and read later inside the
     * network callbacks.
     */
    Plan plan;
    /**
     * Cast from the host activity in onAttach, so the activity must implement this fragment's
     * SelectPlanForBuyListener.
     */
    private SelectPlanForBuyListener listener;
    private boolean endActivityOnFinish;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (SelectPlanForBuyListener) activity;
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.buy) + " " + getString(R.string.plan) +
                "\n\"" + ((Plan) getArguments().getSerializable(PLAN_KEY)).getTitle() + "\"";

        return new GuidanceStylist.Guidance(title, null, null, null);
    }

    @Override
    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        plan = (Plan) getArguments().getSerializable(PLAN_KEY);
        endActivityOnFinish = getArguments().getBoolean(END_ACTIVITY, false);
        // Stays empty for UAH, so those actions get an empty description. Otherwise an entry whose
        // getUnits() is 30 gets "30 " followed by the units string.
        String units = "";
        // The currency type is checked once here and queried again for each price string below.
        boolean isUAH = Setting.getCurrencyType(getActivity()).equals(Utils.Currency.UAH);
        for (int i = 0; i < plan.getPriceList().size(); i++) {
            PlanPrice price = plan.getPriceList().get(i);

            if (!isUAH) {units = price.getUnits() + " " + getString(R.string.units);}
            // The action id equals the price index i, which is what lets the click handler pass
            // action.getId() on as the price position.
            addAction(actions, i,
                    Utils.Currency.getPeriodPriceString(getActivity(), Setting.getCurrencyType(getActivity()), price.getPrice(), price.getPeriod())
                    ,units );
        }
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // No wait dialog is passed for this request, and the response arrives as raw text rather
        // than a parsed model.
        new PaymentSystemListRequest(getActivity(), null, new BaseSimpleRequest.OnResponseListener<String>() {
            @Override
            public void onResponse(String body, boolean success) {
                // With no body the handler returns and the user stays on this list.
                if (body == null) {
                    return;
                }
                // A single payment system with id 31: show the low-balance result screen
                if (body.contains("\"count\":1") && body.contains("\"data\":[{\"id\":31")) {
                    // Both checks are substring tests on the raw JSON. They match only compact
                    // output with no space after the colons. The id test also matches any id that
                    // starts with 31, such as 310.
                    BuyPlanResultFragmentOld fr = new BuyPlanResultFragmentOld();
                    Bundle args = new Bundle();
                    args.putSerializable(PLAN_KEY, plan);
                    // SUCCESS_KEY false selects the low-balance case on the result screen. The
                    // plan uses this class's PLAN_KEY, whose value "plan_key" is the key the
                    // result screen reads.
                    args.putBoolean(BuyPlanResultFragment.SUCCESS_KEY, false);
                    // The chosen price index, stored as a long as BuyPlanConfirmationFragment
                    // expects.
                    args.putLong(BuyPlanConfirmationFragment.PRICE_POSITION_KEY, action.getId());

                    fr.setArguments(args);
                    getActivity().getFragmentManager().beginTransaction().
                            replace(android.R.id.content, fr).
                            addToBackStack("PlansActivity").
                            commit();
                } else {
                    // This request shows the wait dialog; only a non-null data object leads on,
                    // and the success flag is not checked.
                    new SettingsRequest(getActivity(), getWaitDialog(), (SettingsResponse data, boolean settingsSuccess) -> {
                        if (data != null) {
                            BuyPlanConfirmationFragment fr = new BuyPlanConfirmationFragment();
                            Bundle args = new Bundle();
                            args.putSerializable(BuyPlanConfirmationFragment.PLAN_KEY, plan);
                            args.putLong(BuyPlanConfirmationFragment.PRICE_POSITION_KEY, action.getId());
                            // The balance is passed as text; the confirmation step parses it to
                            // compare with the price.
                            args.putString(BuyPlanConfirmationFragment.BALANCE_KEY, data.getBalance());
                            fr.setArguments(args);
                            getActivity().getFragmentManager().beginTransaction().
                                    replace(android.R.id.content, fr).
                                    addToBackStack("PlansActivity").
                                    commit();
                        }
                    });
                }
                // Runs after either branch has started, so the settings request may still be
                // pending when the body is logged.
                Log.d("response", "onResponse: " + body);
            }
        });
    }

    private void addAction(List actions, long id, String title, String desc) {
        actions.add(new GuidedAction.Builder()
                .id(id)
                .title(title)
                .description(desc)
                .build());
    }

    @Override
    protected void customizeLayout(View v) {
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
    public void onDestroy() {
        // Finishing the activity happens before super.onDestroy.
        if (endActivityOnFinish) getActivity().finish();
        super.onDestroy();
    }

    public interface SelectPlanForBuyListener {
        void onSelected(Plan plan, int pricePosition);
    }
}
