/*
 * Shows PromocodeFragment as the root guided step over the content area, and closes the screen
 * when the fragment reports OK through OkActionListener.
 */
package com.brimevo.divantv.activity.cabinet;

import android.os.Bundle;
import androidx.leanback.app.GuidedStepFragment;

import com.brimevo.divantv.activity.BaseActivity;
import com.brimevo.divantv.fragments.cabinet.PromocodeFragment;
import com.brimevo.divantv.intefaces.OkActionListener;

public class PromocodeActivity extends BaseActivity implements OkActionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PromocodeFragment promocodeFragment = new PromocodeFragment();

        GuidedStepFragment.addAsRoot(this, promocodeFragment, android.R.id.content);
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
