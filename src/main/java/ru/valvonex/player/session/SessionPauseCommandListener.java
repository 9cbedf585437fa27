/*
 * Handles a pause command through controller.enque by running the controller's pause handling,
 * preloading the current pauseroll's ads and sending a video-pause statistic. The work happens
 * only while this object is still the controller's pause listener, so events from a replaced
 * listener do nothing.
 */
package ru.valvonex.player.session;

import ru.valvonex.logging.L;
import ru.valvonex.player.adapter.MediaAdapterController;

class SessionPauseCommandListener implements MediaAdapterController.OnPauseCommandListener {

    final PlaybackSessionController controller;

    SessionPauseCommandListener(PlaybackSessionController controller) {
        this.controller = controller;
    }

    @Override
    public void onPauseCommand(boolean byUser) {
        controller.enque(() -> {
            if (this == controller.mOnPauseCommandListener) {
                L.l2();
                L.e("current thread = ", Thread.currentThread().getName());
                controller.onPause(byUser);

                // Ads are loaded only during a content stage, with the index still inside the
                // array and no ad list yet, so the resume listener can later play this pauseroll.
                if (controller.mPauserolls != null &&
                        controller.mCurrentPauseroll < controller.mPauserolls.length &&
                        controller.mPauserolls[controller.mCurrentPauseroll].getAdvList() == null &&
                        controller.mSessionStage.isContentStage()) {
                    controller.mPauserolls[controller.mCurrentPauseroll].loadAdv();
                }

                controller.mStatistics.sendVideoPause(controller.getContentId(), controller.mVideoFull);
            }
        });
    }
}
