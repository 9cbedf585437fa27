/*
 * Shows DepositFragment as the root guided step over the content area, and closes the screen when
 * the fragment reports OK through OkActionListener.
 */
package com.brimevo.divantv.activity.cabinet;

import android.os.Bundle;
import androidx.leanback.app.GuidedStepFragment;

import com.brimevo.divantv.activity.BaseActivity;
import com.brimevo.divantv.fragments.cabinet.DepositFragment;
import com.brimevo.divantv.intefaces.OkActionListener;

public class DepositActivity extends BaseActivity implements OkActionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DepositFragment depositFragment = new DepositFragment();

        GuidedStepFragment.addAsRoot(this, depositFragment, android.R.id.content);
    }

    /**
     * Reached from the fragment's OK action; finishing returns to the activity that launched this
     * one.
     */
    @Override
    public void btnOkClick() {
        finish();
    }
}
