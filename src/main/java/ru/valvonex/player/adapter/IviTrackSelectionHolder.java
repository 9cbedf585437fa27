/*
 * Holds the latest video and audio adaptive selections, so that the factory can link an audio
 * selection to the video one created before it. Each setter overwrites the earlier value, and the
 * fields are neither synchronized nor volatile.
 */
package ru.valvonex.player.adapter;

import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;

public class IviTrackSelectionHolder {

    private AdaptiveTrackSelection mVideoAdaptiveTrackSelection;
    private AdaptiveTrackSelection mAudioAdaptiveTrackSelection;
    
    public AdaptiveTrackSelection getVideoAdaptiveTrackSelection() {
        return mVideoAdaptiveTrackSelection;
    }

    public void setVideoAdaptiveTrackSelection(AdaptiveTrackSelection videoAdaptiveTrackSelection) {
        mVideoAdaptiveTrackSelection = videoAdaptiveTrackSelection;
    }

    public AdaptiveTrackSelection getAudioAdaptiveTrackSelection() {
        return mAudioAdaptiveTrackSelection;
    }

    public void setAudioAdaptiveTrackSelection(AdaptiveTrackSelection audioAdaptiveTrackSelection) {
        mAudioAdaptiveTrackSelection = audioAdaptiveTrackSelection;
    }
}
