/*
 * Asks the user to confirm logging out through ConfirmLogoutFragment, shown as the root guided
 * step. Yes hands the work to Auth.logout with this activity, and No finishes and returns to the
 * caller.
 */
package com.brimevo.divantv.activity.cabinet;

import android.os.Bundle;
import androidx.leanback.app.GuidedStepFragment;

import com.brimevo.divantv.activity.BaseActivity;
import com.brimevo.divantv.etc.Auth;
import com.brimevo.divantv.fragments.cabinet.ConfirmLogoutFragment;
import com.brimevo.divantv.intefaces.ConfirmLogoutListener;

public class LogoutActivity extends BaseActivity implements ConfirmLogoutListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConfirmLogoutFragment confirmLogoutFragment = new ConfirmLogoutFragment();
        GuidedStepFragment.addAsRoot(this, confirmLogoutFragment, android.R.id.content);
    }

    @Override
    public void btnYesClick() {
        // The activity is not finished here, so leaving this screen is left to Auth.logout.
        Auth.logout(this);
    }

    @Override
    public void btnNoClick() {
        finish();
    }
}
