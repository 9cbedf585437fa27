/*
 * Adds the fragment synchronously on first creation. When the intent's should_start extra is true,
 * it also asks the fragment's glue to start playing once ready.
 */
package com.brimevo.divantv.videoplayer;

import android.app.Activity;
import android.os.Bundle;

import com.brimevo.divantv.R;

/**
 * Older channel player: hosts a SimpleVideoFragment, which reads the "Movie" and "Channels"
 * extras itself; with "should_start" the glue plays as soon as it is ready.
 */
public class GluePlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            SimpleVideoFragment fragment = new SimpleVideoFragment();
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment).commitNow();
            if (getIntent().getBooleanExtra(getString(R.string.should_start), false)) {
                SimpleVideoFragment.playWhenReady(fragment.mMediaPlayerGlue);
            }
        }
    }
}
