package com.brimevo.divantv.videoplayer.test_new.ivi;

import android.content.Context;
import androidx.leanback.media.PlaybackTransportControlGlue;
import androidx.leanback.media.PlayerAdapter;

/**
 * Transport control glue for the ivi player adapter; currently adds nothing to the base glue.
 */
public class IviPlaybackTransportControlGlue<T extends PlayerAdapter> extends PlaybackTransportControlGlue<T> {
    /**
     * Constructor for the glue.
     *
     * @param context A context for loading resources.
     * @param impl    Implementation to underlying media player.
     */
    public IviPlaybackTransportControlGlue(Context context, T impl) {
        super(context, impl);
    }
}
