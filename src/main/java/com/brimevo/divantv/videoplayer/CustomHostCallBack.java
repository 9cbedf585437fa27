/*
 * A host lifecycle callback in which every override only calls HostCallback, so it behaves exactly
 * like the base class.
 */
package com.brimevo.divantv.videoplayer;

import androidx.leanback.media.PlaybackGlueHost;

public class CustomHostCallBack extends PlaybackGlueHost.HostCallback {


    @Override
    public void onHostStart() {
        super.onHostStart();
    }

    @Override
    public void onHostStop() {
        super.onHostStop();
    }

    @Override
    public void onHostPause() {
        super.onHostPause();
    }

    @Override
    public void onHostResume() {
        super.onHostResume();
    }

    @Override
    public void onHostDestroy() {
        super.onHostDestroy();
    }
}
