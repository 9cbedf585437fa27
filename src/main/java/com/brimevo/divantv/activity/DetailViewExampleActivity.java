/*
 * Shows the archive programme details screen by placing a new DetailViewExampleFragment into the
 * details_fragment container of its layout.
 */
package com.brimevo.divantv.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brimevo.divantv.R;
import com.brimevo.divantv.fragments.dvr.DetailViewExampleFragment;

/**
 * Details of one archive programme; the fragment reads the "DVR" extra itself.
 */
public class DetailViewExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_dvr);
        // Only on first creation; after a recreation the framework restores the fragment itself,
        // and adding another would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.details_fragment, new DetailViewExampleFragment()).commit();
        }
    }
}
