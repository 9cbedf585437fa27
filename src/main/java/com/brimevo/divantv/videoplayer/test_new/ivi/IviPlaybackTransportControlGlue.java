package com.brimevo.divantv.videoplayer.test_new.ivi;

import android.content.Context;
import android.support.v17.leanback.media.PlaybackTransportControlGlue;
import android.support.v17.leanback.media.PlayerAdapter;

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
