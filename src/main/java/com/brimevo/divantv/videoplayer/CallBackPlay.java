package com.brimevo.divantv.videoplayer;

import android.support.v17.leanback.media.PlaybackGlue;

public class CallBackPlay extends PlaybackGlue.PlayerCallback{
    @Override
    public void onReadyForPlayback() {
    }
}
