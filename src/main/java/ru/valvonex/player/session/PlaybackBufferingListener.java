/*
 * Relays the player's buffering start and end events into the session controller. Each callback
 * queues a task through controller.enque, and that task drops the event if this instance is no
 * longer the controller's mBufferingListener. Otherwise it notifies the playback watcher only for
 * a live session in its content stage. It then either forwards the event to the Vigo playback
 * session for that player or stops that session when Vigo is not available for the media type.
 */
package ru.valvonex.player.session;

import androidx.annotation.NonNull;

import ru.valvonex.logging.L;
import ru.valvonex.player.adapter.MediaPlayerProxy;

class PlaybackBufferingListener implements MediaPlayerProxy.BufferingListener {

    final PlaybackSessionController controller;

    PlaybackBufferingListener(PlaybackSessionController controller) {
        this.controller = controller;
    }

    @Override
    public void onBufferingStart(@NonNull final MediaPlayerProxy player, final int mediaType) {
        L.l2();
        controller.enque(() -> {
            if (this != controller.mBufferingListener) {
                return;
            }
            if (controller.mPlaybackWatcher != null && !controller.isDestroyed() && controller.mSessionStage.isContentStage()) {
                controller.mPlaybackWatcher.fireBufferingStart();
            }
            if (controller.isVigoAvailable(mediaType)) {
                controller.getVigoPlaybackSession(player).startBuffering();
            } else {
                controller.stopVigoPlaybackSession();
            }
        });
    }

    @Override
    public void onBufferingEnd(@NonNull final MediaPlayerProxy player, final int mediaType) {
        L.l2();
        controller.enque(() -> {
            if (this != controller.mBufferingListener) {
                return;
            }
            if (controller.mPlaybackWatcher != null && !controller.isDestroyed() && controller.mSessionStage.isContentStage()) {
                // The end time is stamped only when the watcher is told, so buffering outside
                // content playback leaves mEndBufferingTime unchanged.
                controller.mEndBufferingTime = System.currentTimeMillis();
                controller.mPlaybackWatcher.fireBufferingEnd();
            }
            if (controller.isVigoAvailable(mediaType)) {
                controller.getVigoPlaybackSession(player).endBuffering();
            } else {
                controller.stopVigoPlaybackSession();
            }
        });
    }
}
