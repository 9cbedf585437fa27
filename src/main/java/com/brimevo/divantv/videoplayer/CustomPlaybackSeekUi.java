/*
 * A seek UI client whose seek start and position-change handlers only delegate to
 * PlaybackSeekUi.Client, adding no behaviour of their own.
 */
package com.brimevo.divantv.videoplayer;

import androidx.leanback.widget.PlaybackSeekDataProvider;
import androidx.leanback.widget.PlaybackSeekUi;

public class CustomPlaybackSeekUi extends PlaybackSeekUi.Client {

    @Override
    public void onSeekPositionChanged(long pos) {
        super.onSeekPositionChanged(pos);
    }

    @Override
    public void onSeekStarted() {
        super.onSeekStarted();
    }

    /**
     * Return a PlaybackSeekDataProvider for fast scrubbing to seek to a position
     * in video. If fast scrubbing is desired, application must override
     * this method to return a non-null PlaybackSeekDataProvider.
     *
     * @return The PlaybackSeekDataProvider for fast scrubbing or null if not supported.
     */
    @Override
    public PlaybackSeekDataProvider getPlaybackSeekDataProvider() {
        // Delegating keeps the base result, so this client offers no provider of its own for fast
        // scrubbing.
        return super.getPlaybackSeekDataProvider();
    }
}
