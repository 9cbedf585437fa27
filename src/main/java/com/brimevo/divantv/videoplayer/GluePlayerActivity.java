package com.brimevo.divantv.videoplayer;

import android.app.Activity;
import android.os.Bundle;

/**
 * Older channel player: hosts a SimpleVideoFragment, which reads the "Movie" and "Channels"
 * extras itself.
 */
public class GluePlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SimpleVideoFragment()).commit();
        }
    }
}
