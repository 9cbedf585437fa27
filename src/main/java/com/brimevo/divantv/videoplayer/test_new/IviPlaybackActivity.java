/*
 * Sets the content view to a single fragment and does no other work.
 */
package com.brimevo.divantv.videoplayer.test_new;

import android.app.Activity;
import android.os.Bundle;

/**
 * Player screen for content of the video SDK's aggregator: hosts an IviFragment, which reads the
 * "Movie" extra and the ConteinerIvi under "Channels".
 */
public class IviPlaybackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment, so a new one is added only the
        // first time.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new IviFragment()).commit();
        }
    }
}
