/*
 * On player preparation start, replaces the controller's Vigo session with a new one for this
 * player and starts its buffering, or stops the Vigo session when Vigo is unavailable for the
 * player type. The work runs through controller.enque and only while this object is still the
 * controller's start-preparing listener.
 */
package ru.valvonex.player.session;

import androidx.annotation.NonNull;

import ru.valvonex.logging.L;
import ru.valvonex.player.adapter.MediaPlayerProxy;
import ru.valvonex.player.vigo.VigoPlaybackSession;

class SessionStartPreparingListener implements MediaPlayerProxy.OnStartPreparingListener {

    final PlaybackSessionController controller;

    SessionStartPreparingListener(PlaybackSessionController controller) {
        this.controller = controller;
    }

    @Override
    public void onStartPreparing(@NonNull MediaPlayerProxy mediaPlayerProxy, int playerType) {
        L.l2();
        controller.enque(() -> {
            if (this == controller.mOnStartPreparingListener) {
                if (controller.isVigoAvailable(playerType)) {
                    VigoPlaybackSession oldSession = controller.mVigoPlaybackSession;
                    controller.mVigoPlaybackSession = controller.newVigoPlaybackSession(mediaPlayerProxy);
                    VigoPlaybackSession newSession = controller.mVigoPlaybackSession;
                    // The controller field already holds the new session when the old one is
                    // stopped.
                    if (oldSession != null) {
                        oldSession.stop();
                    }
                    newSession.startBuffering();
                }else{
                    controller.stopVigoPlaybackSession();
                }
            }
        });
    }
}
