/*
 * Extends the base transport glue only in how it reacts to the host pausing.
 */
package com.brimevo.divantv.videoplayer.test_new;

import android.content.Context;
import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.media.PlayerAdapter;

/**
 * Transport control glue that pauses playback when its host pauses; the base glue keeps the
 * player running after the screen is left.
 */
public class PausePlaybackTransportControlGluePatch<T extends PlayerAdapter> extends PlaybackTransportControlGlue<T> {

    public PausePlaybackTransportControlGluePatch(Context context, T impl) {
        super(context, impl);
    }

    @Override
    protected void onHostPause() {
        // The base handling runs first, then playback is paused through the glue.
        super.onHostPause();
        pause();
    }
}
