/*
 * Hosts a PlanMoreDetailFragment full-screen and gives it the launching intent's extras unchanged
 * as its arguments. After recreation the tagged fragment is restored, so a new one is committed
 * only when no fragment with that tag exists.
 */
package com.brimevo.divantv.activity.cabinet;

import android.app.Fragment;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.brimevo.divantv.fragments.cabinet.PlanMoreDetailFragment;

public class PlanMoreDetailActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This tag and the one given in the replace below must match, or each recreation would
        // stack another copy.
        Fragment fragment = getFragmentManager().findFragmentByTag("PlanMoreDetailFragment");

        if(fragment == null || !(fragment instanceof PlanMoreDetailFragment)) {

            PlanMoreDetailFragment planMoreDetailFragment = new PlanMoreDetailFragment();

            Bundle bundle = getIntent().getExtras();
            planMoreDetailFragment.setArguments(bundle);

            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, planMoreDetailFragment,"PlanMoreDetailFragment")
                    .commit();
        }
	}
}
