/*
 * Shows the details of one plan, passed in the intent as a Serializable "plan" extra, and runs the
 * confirm-and-buy flow when a price is chosen. onSelected records the plan and price index and
 * pushes a confirm screen. onConfirmClick sends BuyPlanRequest with the plan id and the chosen
 * price's period, then shows a result screen, or unwinds and shows a toast. After a successful
 * buy, the result screen's listener pops back through the flow and reloads plansFragment, which
 * must be supplied through setPlansFragment beforehand.
 */
package com.brimevo.divantv.activity.cabinet;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.cabinet.BuyPlanRequest;
import com.brimevo.divantv.etc.Setting;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.fragments.BaseConfirmFragment;
import com.brimevo.divantv.fragments.cabinet.BuyPlanFragment;
import com.brimevo.divantv.fragments.cabinet.BuyPlanResultFragment;
import com.brimevo.divantv.fragments.cabinet.PlanDetailsFragment;
import com.brimevo.divantv.fragments.cabinet.PlansFragment;
import com.brimevo.divantv.models.Plan;

public class PlanInfoActivity extends FragmentActivity implements BuyPlanFragment.SelectPlanForBuyListener, BaseConfirmFragment.ConfirmListener {
    /**
     * Tag for the details fragment. It is never looked up here, so each onCreate replaces the
     * content with a new details fragment.
     */
    private String TAG = "Plan";

    private BaseConfirmFragment confirmBuyPlanFragment;

    private PlansFragment plansFragment;
    /**
     * Set when a result screen is shown and cleared by that screen's listener.
     */
    private boolean resultFragmentIsVisible;

    /**
     * plan starts as the intent's plan and is replaced by onSelected. pricePosition indexes
     * plan.getPriceList() and must be in range when onConfirmClick runs.
     */
    private Plan plan;
    private int pricePosition;

    public PlanInfoActivity() {
    }


    public void setPlansFragment(PlansFragment plansFragment) {
        this.plansFragment = plansFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.plan = (Plan) getIntent().getSerializableExtra("plan");
        Bundle bundle = new Bundle();
        // The details fragment receives the id and the active flag, and gets the expiry timestamp
        // only for an active plan. more_detail_key is false for every launch through this
        // activity.
        bundle.putLong("plan_id", plan.getId());
        bundle.putBoolean("is_bought", plan.isActive());
        bundle.putBoolean("more_detail_key", false);

        if (plan.isActive()) {
            bundle.putLong("accountExpiresTs",plan.getAccountExpiresTs());
        }

        PlanDetailsFragment detailFragment = new PlanDetailsFragment();
        detailFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(android.R.id.content, detailFragment,TAG).commit();


    }

    @Override
    public void onConfirmClick() {
        new BuyPlanRequest(this, confirmBuyPlanFragment.getWaitDialog(),
                plan.getId(),
                plan.getPriceList().get(pricePosition).getPeriod(),
                (response, success) -> {
                    // A non-null response with error 508 shows the failure screen, and a null
                    // response with success true shows the success screen. A non-null response
                    // with any other code, or a null response with success false, falls through to
                    // the two pops and the toast.
                    if (response != null) {
                        // 508: the plan could not be bought
                        if (response.getErrorCode() == 508) {
                            showResultFragment(false);
                            return;
                        }
                    } else if (success) {
                        showResultFragment(true);
                        return;
                    }

                    // Pops two entries, starting with the confirm screen, the same as
                    // onCancelClick.
                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                    Toaster.showShort(this, getString(R.string.you_cannot_do_this_action));
                });
    }

    private void showResultFragment(boolean isSuccess) {
        resultFragmentIsVisible = true;

        Bundle resultsFragmentBundle = new Bundle();
        resultsFragmentBundle.putBoolean("success", isSuccess);
        resultsFragmentBundle.putSerializable("plan_key", plan);
        BuyPlanResultFragment buyPlanResultFragment = new BuyPlanResultFragment();
        buyPlanResultFragment.setArguments(resultsFragmentBundle);


        // The listener pops three entries after a failure and four after a success, then reloads
        // the plan list. For example, a success removes the result screen, the confirm screen and
        // two entries below them.
        buyPlanResultFragment.setListener(() -> {
            getFragmentManager().popBackStack();
            getFragmentManager().popBackStack();
            getFragmentManager().popBackStack();

            if (isSuccess) {
                getFragmentManager().popBackStack();
                plansFragment.loadPlans();
            }
            resultFragmentIsVisible = false;
        });

        getFragmentManager().beginTransaction().replace(android.R.id.content, buyPlanResultFragment)
                .addToBackStack("PlanActivity").commit();
    }

    @Override
    public void onCancelClick() {
        getFragmentManager().popBackStack();
        getFragmentManager().popBackStack();
    }

    @Override
    public void onSelected(Plan plan, int pricePosition) {
        this.plan = plan;
        this.pricePosition = pricePosition;

        // With a plan titled Basic, the title is the plan_buying text followed by a space and
        // "Basic" in quotes. The subtitle is the account text, a space, and the chosen price
        // formatted in the stored currency.
        String title = getString(R.string.plan_buying) + " \"" + plan.getTitle() + "\"";
        String subTitle = getString(R.string.account_amount_will_be_changed);
        String priceWithCurrency = Utils.Currency.getPriceWithCurrency(
                Setting.getCurrencyType(this),
                plan.getPriceList().get(pricePosition).getPrice());
        String text = subTitle + " " + priceWithCurrency;

        Bundle bundle = new Bundle();
        bundle.putString("TITLE_KEY", title);
        bundle.putString("SUBTITLE_KEY", text);

        this.confirmBuyPlanFragment = new BaseConfirmFragment();
        this.confirmBuyPlanFragment.setArguments(bundle);

        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, confirmBuyPlanFragment)
                .addToBackStack("PlansActivity")
                .commit();
    }

}
