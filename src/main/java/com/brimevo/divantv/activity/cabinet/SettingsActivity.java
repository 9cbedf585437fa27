/*
 * Hosts the settings menu as the root guided step and opens sub-steps on top of it for password,
 * parental control, watch quality and phone. SettingsFragment reports clicks through
 * SettingsClickListener. The quality step's OK refreshes the quality shown in the menu, and
 * OkActionListener closes the phone message step with the back action. Launch intent extras decide
 * whether a parental-control password is treated as existing and whether the phone step opens at
 * all.
 */
package com.brimevo.divantv.activity.cabinet;

import android.app.FragmentManager;
import android.os.Bundle;
import androidx.leanback.app.GuidedStepFragment;

import com.brimevo.divantv.activity.BaseActivity;
import com.brimevo.divantv.fragments.cabinet.ChangePasswordFragment;
import com.brimevo.divantv.fragments.cabinet.ParentControlFragment;
import com.brimevo.divantv.fragments.cabinet.QualityFragment;
import com.brimevo.divantv.fragments.cabinet.SettingsFragment;
import com.brimevo.divantv.fragments.cabinet.SimpleMessageFragment;
import com.brimevo.divantv.intefaces.OkActionListener;
import com.brimevo.divantv.intefaces.SettingsClickListener;

public class SettingsActivity extends BaseActivity implements SettingsClickListener, OkActionListener {

    /**
     * Kept so that onClickQualityOk can refresh the menu it shows.
     */
    private SettingsFragment mSettingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSettingsFragment = new SettingsFragment();
        GuidedStepFragment.addAsRoot(this, mSettingsFragment, android.R.id.content);
    }

    @Override
    public void onClickPassword() {
        GuidedStepFragment
                .add(getFragmentManager(), new ChangePasswordFragment());
    }

    @Override
    public void onClickParent() {
        FragmentManager fm = getFragmentManager();
        ParentControlFragment f = new ParentControlFragment();

        Bundle args = new Bundle();
        // Defaults to true, so when the launching intent lacks isAdultPasswordExists the fragment
        // receives current_pass as true.
        args.putBoolean(
                "current_pass",
                getIntent().getBooleanExtra(
                        "isAdultPasswordExists",
                        true)
        );


        f.setArguments(args);

        GuidedStepFragment.add(fm, f);
    }

    @Override
    public void onClickQuality() {
        GuidedStepFragment
                .add(getFragmentManager(), new QualityFragment());
    }

    @Override
    public void onClickQualityOk() {
        if (mSettingsFragment != null) {
            mSettingsFragment.updateWatchQuality();
        }
    }

    @Override
    public void onClickMobilePhone() {
        // Defaults to false, so without the extra a click on phone opens nothing.
        boolean isPhoneValid = getIntent().getBooleanExtra("is_phone_valid", false);

        if (isPhoneValid) {
            GuidedStepFragment
                    .add(getFragmentManager(), new SimpleMessageFragment());
        }
    }

    @Override
    public void onClickParentOk() {

    }

    @Override
    public void onClickPassOk() {

    }

    @Override
    public void btnOkClick() {
        // Only the phone message step is closed this way; an OK while any other step is current is
        // ignored here.
        if (GuidedStepFragment.getCurrentGuidedStepFragment(getFragmentManager()) instanceof SimpleMessageFragment) {
            onBackPressed();
        }
    }
}
