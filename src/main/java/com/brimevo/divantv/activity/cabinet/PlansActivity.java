/*
 * Lists plans and drives buying one. When the intent carries a "buy_plan" extra, onCreate shows
 * only ConfirmBuyPlanFragment on the back stack and skips the list; otherwise PlansFragment is
 * reused by tag or created. Choosing a plan and price pushes PurchaseFragment, and both its
 * callbacks and the BuyPlanRequest result in onConfirmClick lead to BuyPlanResultFragment. While
 * that result screen is up, the back key is ignored. Its listener unwinds the stack and, after a
 * success, reloads the plan list.
 */
package com.brimevo.divantv.activity.cabinet;

import android.app.Fragment;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.brimevo.divantv.R;
import com.brimevo.divantv.api.cabinet.BuyPlanRequest;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.fragments.BaseConfirmFragment;
import com.brimevo.divantv.fragments.cabinet.BuyPlanFragment;
import com.brimevo.divantv.fragments.cabinet.BuyPlanResultFragment;
import com.brimevo.divantv.fragments.cabinet.ConfirmBuyPlanFragment;
import com.brimevo.divantv.fragments.cabinet.PlansFragment;
import com.brimevo.divantv.fragments.cabinet.PurchaseFragment;
import com.brimevo.divantv.models.Plan;

public class PlansActivity extends FragmentActivity implements BuyPlanFragment.SelectPlanForBuyListener,
        BaseConfirmFragment.ConfirmListener,
        PurchaseFragment.purchaiseListener {

    /**
     * Intent extra keys; BUY_PLAN is the only one read in this class.
     */
    public static final String BUY_PLAN = "buy_plan";
    public static final String LOADED_PLANS = "loaded_plans";
    public static final String MOVIE_NAME = "movie_name";
    public static final String TYPE = "movie_type";

    private BaseConfirmFragment confirmBuyPlanFragment;

    private PlansFragment plansFragment;
    /**
     * While true, onBackPressed does nothing, so the result screen's listener is the only way out
     * of it.
     */
    private boolean resultFragmentIsVisible;

    private Plan plan;
    private int pricePosition;
    private PurchaseFragment purchaseFragment;

    public PlansActivity() {
    }


    public void setPlansFragment(PlansFragment plansFragment) {
        this.plansFragment = plansFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // In this mode onCreate returns before assigning plansFragment.
        if (getIntent().getSerializableExtra(BUY_PLAN) != null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ConfirmBuyPlanFragment())
                    .addToBackStack("confirmFrag")
                    .commit();
            return;
        }
        Fragment fragment = getFragmentManager().findFragmentByTag("PlansFragment");


        // After recreation the tagged fragment is restored and kept, so the list is not rebuilt.
        if (fragment == null || !(fragment instanceof PlansFragment)) {

            plansFragment = new PlansFragment();

            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, plansFragment, "PlansFragment")
                    .commit();
        } else {
            plansFragment = (PlansFragment) fragment;
        }

    }

    @Override
    public void onSelected(Plan plan, int pricePosition) {
        this.plan = plan;
        this.pricePosition = pricePosition;


        Bundle bundle = new Bundle();
        // PurchaseFragment receives the plan and the price index and reports back through
        // purchaseSuccess, purchaseError or onBack.
        bundle.putSerializable("plan", plan);
        bundle.putInt("price_position", pricePosition);

        purchaseFragment = new PurchaseFragment();
        purchaseFragment.setArguments(bundle);

        getFragmentManager().beginTransaction().replace(android.R.id.content, purchaseFragment)
                .addToBackStack("PlansActivity").commit();
    }

    @Override
    public void onConfirmClick() {
        // A non-null response with error 508 shows the failure screen, and a null response with
        // success true shows the success screen. Every other combination pops two entries and
        // shows a toast.
        new BuyPlanRequest(this, confirmBuyPlanFragment.getWaitDialog(),
                plan.getId(),
                plan.getPriceList().get(pricePosition).getPeriod(),
                (response, success) -> {
                    if (response != null) {
                        // 508: the plan could not be bought
                        if (response.getErrorCode() == 508) {
                            showResultFragment(false, plan);
                            return;
                        }
                    } else if (success) {
                        showResultFragment(true, plan);
                        return;
                    }

                    getFragmentManager().popBackStack();
                    getFragmentManager().popBackStack();
                    Toaster.showShort(this, getString(R.string.you_cannot_do_this_action));
                });
    }

    @Override
    public void onCancelClick() {
        getFragmentManager().popBackStack();
        getFragmentManager().popBackStack();
    }

    @Override
    public void onBackPressed() {
        if (!resultFragmentIsVisible) {
            super.onBackPressed();
        }
    }

    private void showResultFragment(boolean isSuccess, Plan plan) {
        resultFragmentIsVisible = true;

        Bundle resultsFragmentBundle = new Bundle();
        resultsFragmentBundle.putBoolean("success", isSuccess);
        resultsFragmentBundle.putSerializable("plan_key", plan);
        BuyPlanResultFragment buyPlanResultFragment = new BuyPlanResultFragment();
        buyPlanResultFragment.setArguments(resultsFragmentBundle);


        // Pops three entries after a failure and four after a success, then reloads the list, and
        // only then re-enables the back key.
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

    /**
     * PurchaseFragment's own result goes straight to the result screen, with no BuyPlanRequest
     * sent from this class.
     */
    @Override
    public void purchaseSuccess(Plan plan) {
        showResultFragment(true, plan);
    }

    @Override
    public void purchaseError(Plan plan) {
        showResultFragment(false, plan);
    }

    /**
     * Leaving PurchaseFragment pops two entries, the same as onCancelClick.
     */
    @Override
    public void onBack() {
        getFragmentManager().popBackStack();
        getFragmentManager().popBackStack();
    }
}
