/*
 * Adds the playing flag, a lifecycle state and a remote flag to media position queries, plus a
 * listener that gets each state change with that flag.
 */
package ru.valvonex.player.session;

import ru.valvonex.player.adapter.MediaPositionProvider;

public interface PlaybackInfoProvider extends MediaPositionProvider {
    boolean isPlaying();
    PlaybackState getPlaybackState();
    boolean isRemote();

    enum PlaybackState {
        IDLE, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, ERROR
    }

    interface OnPlaybackStateChangedListener {
        void onPlaybackStateChanged(PlaybackState state, boolean isRemote);
    }
}
