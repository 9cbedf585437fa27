/*
 * Forwards buffering percentages from the media player to the controller's current
 * VigoPlaybackSession inside a task passed to controller.enque. The task acts only while this
 * object is still the controller's buffering listener and Vigo is available for the reporting
 * player type.
 */
package ru.valvonex.player.session;

import ru.valvonex.logging.L;
import ru.valvonex.player.adapter.MediaPlayerProxy;
import ru.valvonex.player.vigo.VigoPlaybackSession;

class SessionBufferingUpdateListener implements MediaPlayerProxy.OnBufferingUpdateListener {

    final PlaybackSessionController controller;

    SessionBufferingUpdateListener(PlaybackSessionController controller) {
        this.controller = controller;
    }

    @Override
    public void onBufferingUpdate(int playerType, int percent, PlaybackSessionController.SessionStage sessionStage, boolean noAds) {
        L.l8(percent, sessionStage, noAds);
        controller.enque(() -> {
            if (this == controller.mOnBufferingUpdateListener) {
                if (controller.isVigoAvailable(playerType)) {
                    VigoPlaybackSession vigoPlaybackSession = controller.mVigoPlaybackSession;
                    // No session is created here, so a null session means the percentage is simply
                    // dropped.
                    if (vigoPlaybackSession != null) {
                        vigoPlaybackSession.setBufferPercentage(percent);
                    }
                }
            }
        });
    }
}
