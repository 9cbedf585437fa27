/*
 * Shows a confirmation step for buying one price option of a plan. It offers payment by card when
 * the passed balance is below the chosen price, otherwise withdrawal from the balance, and always
 * offers cancel. The plan, price index, balance string and end-activity flag come from the
 * fragment arguments. onCreateActions copies them into fields that the click handler later reads.
 * The host activity must implement PurchaseFragment.purchaiseListener, which receives the purchase
 * result or the back request.
 */
package com.brimevo.divantv.fragments.cabinet;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.BaseSimpleRequest;
import com.brimevo.divantv.api.cabinet.BuyPlanRequest;
import com.brimevo.divantv.api.model.ErrorResponse;
import com.brimevo.divantv.fragments.wait.GuidedStepFragmentWithWaitDialog;
import com.brimevo.divantv.models.Plan;

import java.util.List;

public class BuyPlanConfirmationFragment extends GuidedStepFragmentWithWaitDialog {
    private static final String TAG = "BuyPlanConfirmationFragment";
    public static final String PLAN_KEY = "plan_key";
    public static final String END_ACTIVITY = "end_activity";
    public static final String PRICE_POSITION_KEY = "price_position";
    public static final String BALANCE_KEY = "balance_key";

    private Plan plan;
    /**
     * Set in onAttach by casting the host activity, so attaching to an activity that does not
     * implement the interface throws ClassCastException.
     */
    private PurchaseFragment.purchaiseListener mListener;
    private int pricePosition;
    private String balance;
    /**
     * When true, destroying this fragment also finishes its activity, see onDestroy.
     */
    private boolean endActivityOnFinish;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mListener = (PurchaseFragment.purchaiseListener) activity;
    }

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        // The title is the purchase_plan string, a newline, then the plan title in double quotes,
        // read straight from the arguments.
        String title = getString(R.string.purchase_plan) +
                " \n\"" + ((Plan) getArguments().getSerializable(PLAN_KEY)).getTitle() + "\"";

        return new GuidanceStylist.Guidance(title, null, null, null);
    }

    public void onCreateActions(@NonNull List<GuidedAction> actions, Bundle savedInstanceState) {
        plan = (Plan) getArguments().getSerializable(PLAN_KEY);
        endActivityOnFinish = getArguments().getBoolean(END_ACTIVITY, false);
        // BuyPlanFragment stores the position with putLong, so it is read as a long and narrowed
        // to int; a missing key yields 0, the first price.
        pricePosition = (int) getArguments().getLong(PRICE_POSITION_KEY);
        balance = getArguments().getString(BALANCE_KEY);
        double planPrice = plan.getPriceList().get(pricePosition).getPrice();

        // Ids 0, 1 and 2 are what onGuidedActionClicked dispatches on. For example, balance "50.0"
        // against price 80.0 compares below zero, so only card payment is offered. Balance "80"
        // against 80.0 compares equal, so withdrawal is offered. A balance string that is not a
        // number makes Double.valueOf throw.
        if (Double.compare(Double.valueOf(balance), planPrice) < 0) {
            addAction(actions, 0, getString(R.string.pay_by_card), "");
        } else {
            addAction(actions, 1, getString(R.string.withdraw_from_balance), "");
        }
        addAction(actions, 2, getString(R.string.cancel), "");
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        if (action.getId() == 1) {
            // The purchase is identified by the plan id and the period of the selected price
            // entry, and the wait dialog covers the request.
            new BuyPlanRequest(getActivity(), getWaitDialog(),
                    plan.getId(), plan.getPriceList().get(pricePosition).getPeriod(), new BaseSimpleRequest.OnResponseListener<ErrorResponse>() {
                @Override
                public void onResponse(ErrorResponse response, boolean success) {
                    // Only a successful call with no error body counts as a purchase; any returned
                    // ErrorResponse or a failed call reports purchaseError.
                    if (success && response == null) {
                        mListener.purchaseSuccess(plan);
                    } else {
                        mListener.purchaseError(plan);
                    }
                }
            });

        } else if (action.getId() == 0) {
            Bundle args = new Bundle();
            // PurchaseFragment gets the plan under the literal key "plan", not PLAN_KEY, and the
            // position as an int.
            args.putSerializable("plan", plan);
            args.putInt(PRICE_POSITION_KEY, pricePosition);
            PurchaseFragment fr = new PurchaseFragment();
            fr.setArguments(args);
            // The transaction replaces the whole content area and goes on the back stack, so Back
            // returns to this confirmation step.
            getFragmentManager().beginTransaction().
                    replace(android.R.id.content, fr).
                    addToBackStack("PlansActivity").
                    commit();
        } else if (action.getId() == 2) {
            mListener.onBack();
        }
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
        // Right-aligns the title, allowed up to four lines, and the description inside their
        // RelativeLayout parent, and end-aligns their text; the casts require RelativeLayout
        // parameters.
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
        // The activity is finished before super.onDestroy runs.
        if (endActivityOnFinish) getActivity().finish();
        super.onDestroy();
    }

    public interface SelectPlanForBuyListener {
        /**
         * Callback carrying the chosen plan and the index of its selected price entry.
         */
        void onSelected(Plan plan, int pricePosition);
    }
}
