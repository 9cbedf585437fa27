/*
 * A player callback that ignores prepared-state changes from the playback glue.
 */
package com.brimevo.divantv.videoplayer;

import androidx.leanback.media.PlaybackGlue;

public class CallBackPlay extends PlaybackGlue.PlayerCallback{
    @Override
    public void onPreparedStateChanged(PlaybackGlue glue) {
    }
}
