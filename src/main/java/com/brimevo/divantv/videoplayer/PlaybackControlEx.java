/*
 * Leanback control glue whose overrides all return empty values: no title, subtitle or art, zero
 * duration, position and speed id, and no actions. Because hasValidMedia is false, the base glue
 * treats it as having no media, and only the seek speed arrays given to the constructors reach the
 * base class.
 */
package com.brimevo.divantv.videoplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.leanback.media.PlaybackControlGlue;

/**
 * Playback control glue that reports no media and no supported actions
 */
public class PlaybackControlEx extends PlaybackControlGlue {

    /**
     * The one seekSpeeds array serves both fast-forward and rewind; the second constructor takes
     * the two separately.
     */
    public PlaybackControlEx(Context context, int[] seekSpeeds) {
        super(context, seekSpeeds);
    }

    public PlaybackControlEx(Context context, int[] fastForwardSpeeds, int[] rewindSpeeds) {
        super(context, fastForwardSpeeds, rewindSpeeds);
    }



    @Override
    public boolean hasValidMedia() {
        // will only show controls if this returns true!
        return false;
    }

    @Override
    public boolean isMediaPlaying() {
        // used to set the play/pause button as selected
        return false;
    }

    @Override
    public CharSequence getMediaTitle() {
        // shown in media details
        return null;
    }

    @Override
    public CharSequence getMediaSubtitle() {
        // shown in media details
        return null;
    }

    @Override
    public int getMediaDuration() {
        // sets the seek bar progress
        return 0;
    }

    @Override
    public Drawable getMediaArt() {
        // show in media details
        return null;
    }

    @Override
    public long getSupportedActions() {
        // no actions are supported
        return 0;
    }

    @Override
    public int getCurrentSpeedId() {
        // 0 is the paused speed
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // where the progress bar is
        return 0;
    }

}
