/*
 * Hosts a ChannelDetailsFragment full-screen and gives it the launching intent's extras unchanged
 * as its arguments. After recreation the fragment manager restores the tagged fragment, so a new
 * one is created and committed only when no fragment with that tag exists.
 */
package com.brimevo.divantv.activity.cabinet;

import android.app.Fragment;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.brimevo.divantv.fragments.cabinet.ChannelDetailsFragment;

public class ChannelDetailsActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same tag string is used in the replace below, and the two must match or every
        // recreation would add another copy.
        Fragment fragment = getFragmentManager().findFragmentByTag("ChannelDetailsFragment");

        if (fragment == null || !(fragment instanceof ChannelDetailsFragment)) {

            ChannelDetailsFragment channelDetailsFragment = new ChannelDetailsFragment();

            Bundle bundle = getIntent().getExtras();
            channelDetailsFragment.setArguments(bundle);

            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, channelDetailsFragment, "ChannelDetailsFragment")
                    .commit();
        }
    }
}
