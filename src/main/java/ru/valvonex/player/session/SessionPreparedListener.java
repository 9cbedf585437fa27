/*
 * Reacts to the player finishing preparation, inside a task passed to controller.enque and only
 * while this object is still the controller's prepared listener. When Vigo is available for the
 * player type, the Vigo session ends its buffering phase; otherwise the Vigo session is stopped.
 */
package ru.valvonex.player.session;

import androidx.annotation.NonNull;

import ru.valvonex.logging.L;
import ru.valvonex.player.adapter.MediaPlayerProxy;

class SessionPreparedListener implements MediaPlayerProxy.OnPreparedListener {

    final PlaybackSessionController controller;

    SessionPreparedListener(PlaybackSessionController controller) {
        this.controller = controller;
    }

    @Override
    public void onPrepared(@NonNull MediaPlayerProxy mediaPlayerProxy, int playerType) {
        L.l2();
        controller.enque(() -> {
            if (this == controller.mOnPreparedListener) {
                if (controller.isVigoAvailable(playerType)) {
                    controller.getVigoPlaybackSession(mediaPlayerProxy).endBuffering();
                }else{
                    controller.stopVigoPlaybackSession();
                }
            }
        });
    }
}
