/*
 * Receives play, pause, resume and stop events from the media player proxy and applies them to the
 * session controller. Each event is queued through controller.enque and dropped if this instance
 * is no longer the controller's mProxyPlaybackListener. It then updates the controller's paused
 * state where needed and drives the Vigo playback session for the player, or stops it when Vigo is
 * not available for the media type. Finally it forwards the same event and arguments to the
 * controller's external playback listener, if one is set.
 */
package ru.valvonex.player.session;

import androidx.annotation.NonNull;

import ru.valvonex.logging.L;
import ru.valvonex.player.adapter.MediaPlayerProxy;

class PlaybackProxyListener implements MediaPlayerProxy.PlaybackListener {

    final PlaybackSessionController controller;

    PlaybackProxyListener(PlaybackSessionController controller) {
        this.controller = controller;
    }

    @Override
    public void onPlay(@NonNull final MediaPlayerProxy player, final int mediaType, final int position, final int duration) {
        L.l2(position);
        controller.enque(() -> {
            // This identity check makes events from a listener that the controller has already
            // swapped out have no effect.
            if (this != controller.mProxyPlaybackListener) {
                return;
            }
            // Any play event clears the paused flag, whatever stage is playing.
            controller.setIsPaused(false);
            if (controller.isVigoAvailable(mediaType)) {
                controller.getVigoPlaybackSession(player).play(position);
            } else {
                controller.stopVigoPlaybackSession();
            }

            // The field is read once into a local so the null check and the call use the same
            // reference.
            final MediaPlayerProxy.PlaybackListener playbackListener = controller.mPlaybackListener;
            if (playbackListener != null) {
                playbackListener.onPlay(player, mediaType, position, duration);
            }
        });
    }

    @Override
    public void onPause(@NonNull final MediaPlayerProxy player, final int mediaType, final int position) {
        L.l2(position);
        controller.enque(() -> {
            if (this != controller.mProxyPlaybackListener) {
                return;
            }
            // The controller's own pause runs only while content is playing; the Vigo session and
            // external listener are still told in any case.
            if (controller.isPlayingContent()) {
                controller.pauseInner();
            }
            if (controller.isVigoAvailable(mediaType)) {
                controller.getVigoPlaybackSession(player).pause(position);
            } else {
                controller.stopVigoPlaybackSession();
            }

            final MediaPlayerProxy.PlaybackListener playbackListener = controller.mPlaybackListener;
            if (playbackListener != null) {
                playbackListener.onPause(player, mediaType, position);
            }
        });
    }

    @Override
    public void onResume(@NonNull final MediaPlayerProxy player, final int mediaType, final int position) {
        L.l2(position);
        controller.enque(() -> {
            if (this != controller.mProxyPlaybackListener) {
                return;
            }
            // resumeInner runs only if the controller is currently paused, so a resume without a
            // prior pause does not call it.
            if (controller.isPaused()) {
                controller.resumeInner();
            }
            if (controller.isVigoAvailable(mediaType)) {
                controller.getVigoPlaybackSession(player).resume();
            } else {
                controller.stopVigoPlaybackSession();
            }

            final MediaPlayerProxy.PlaybackListener playbackListener = controller.mPlaybackListener;
            if (playbackListener != null) {
                playbackListener.onResume(player, mediaType, position);
            }
        });
    }

    @Override
    public void onStop(@NonNull final MediaPlayerProxy player, final int mediaType, final int position, final boolean completed) {
        L.l2(position, completed);
        controller.enque(() -> {
            if (this != controller.mProxyPlaybackListener) {
                return;
            }
            // With Vigo available, the stop position is passed so the session can be closed at
            // that point; otherwise the session is stopped without a position.
            if (controller.isVigoAvailable(mediaType)) {
                controller.stopVigoPlaybackSession(position);
            } else {
                controller.stopVigoPlaybackSession();
            }

            final MediaPlayerProxy.PlaybackListener playbackListener = controller.mPlaybackListener;
            if (playbackListener != null) {
                playbackListener.onStop(player, mediaType, position, completed);
            }
        });
    }
}
