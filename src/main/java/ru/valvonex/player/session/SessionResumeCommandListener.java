/*
 * Handles a resume command through controller.enque, only while this object is still the
 * controller's resume listener. It may start a pauseroll ad block before calling the controller's
 * resume handling and sending a video-resume statistic. mCurrentPauseroll only moves forward here,
 * and the pause listener preloads the pauseroll at that index.
 */
package ru.valvonex.player.session;

import ru.valvonex.logging.L;
import ru.valvonex.player.adapter.MediaAdapterController;

class SessionResumeCommandListener implements MediaAdapterController.OnResumeCommandListener {
    final PlaybackSessionController controller;

    SessionResumeCommandListener(PlaybackSessionController controller) {
        this.controller = controller;
    }

    @Override
    public void onResumeCommand(boolean isContorollerCall) {
        L.l2();
        controller.enque(() -> {
            if (this == controller.mOnResumeCommandListener) {
                // Pauserolls are considered only outside an ad stage, for calls not made by the
                // controller, and while the index is still inside the array.
                if (!controller.getSessionStage().isAdvStage() && !isContorollerCall && controller.mPauserolls != null
                        && controller.mCurrentPauseroll < controller.mPauserolls.length) {
                    // An empty, already started or zero-ad pauseroll is not played; only the empty
                    // case advances the index, so a started or zero-ad one stays current.
                    if (controller.mPauserolls[controller.mCurrentPauseroll].isEmpty()
                            || controller.mPauserolls[controller.mCurrentPauseroll].isStarted() ||
                            (controller.mPauserolls[controller.mCurrentPauseroll].getAdvList() != null
                                    && controller.mPauserolls[controller.mCurrentPauseroll].getAdvList().advs.length == 0)) {
                        if (controller.mPauserolls[controller.mCurrentPauseroll].isEmpty()) {
                            controller.mCurrentPauseroll++;
                        }
                    } else {
                        // The ad block gets the player position divided by 1000 with integer
                        // division, so 95400 becomes 95, and the index then moves to the next
                        // pauseroll.
                        controller.pauseContentAndStartAdvBlock(controller.mMediaPlayer.getCurrentPosition() / 1000,
                                controller.mPauserolls[controller.mCurrentPauseroll]);
                        controller.mCurrentPauseroll++;
                    }
                }
                controller.onResume(isContorollerCall);
                controller.mStatistics.sendVideoResume(controller.getContentId(), controller.mVideoFull);
            }
        });
    }
}
