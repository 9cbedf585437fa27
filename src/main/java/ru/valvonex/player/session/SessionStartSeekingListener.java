/*
 * Handles a user-started seek through controller.enque, only while this object is still the
 * controller's start-seeking listener. It sends a timeline-change statistic, adds the jump to
 * mSeekPositionDelta and aligns the stopwatch with the expected content time. It then pauses the
 * stopwatch, marks the controller as waiting for the seek and notifies the controller listener. A
 * target within 5000 ms of the end triggers watch-end handling.
 */
package ru.valvonex.player.session;

import java.util.Arrays;

import ru.valvonex.logging.L;
import ru.valvonex.player.adapter.MediaAdapterController;
import ru.valvonex.utils.Assert;

class SessionStartSeekingListener implements MediaAdapterController.OnStartSeekingListener {
    final PlaybackSessionController controller;

    SessionStartSeekingListener(PlaybackSessionController controller) {
        this.controller = controller;
    }

    @Override
    public void onStartSeeking(int currentPosition, int newPosition) {
        L.l2(currentPosition, newPosition);
        controller.enque(() -> {

            if (this == controller.mOnStartSeekingListener) {

            controller.mStatistics.sendTimelineChange(currentPosition, newPosition);

            L.l2(currentPosition, newPosition);
            // mContentPositionBeforeSeek holds seconds, so 42 becomes 42000 for the comparison; a
            // negative value disables the override.
            int fixedCurrentPosition = controller.mContentPositionBeforeSeek * 1000;
            // trust the position saved before the seek if the reported one differs too much
            int seekFromPosition = currentPosition;
            if (fixedCurrentPosition >= 0 && Math.abs(fixedCurrentPosition - currentPosition) > 3000) {
                L.l4("wrong from position", currentPosition, fixedCurrentPosition);
                seekFromPosition = fixedCurrentPosition;
            }

            // The jump accumulates across seeks, so seeking from 30000 to 90000 adds 60000.
            controller.mSeekPositionDelta += newPosition - seekFromPosition;
            long currentTime = System.currentTimeMillis();
            long musicTime = controller.mStopWatch.getElapsedTime(currentTime);
            // delta is the target minus the content time predicted from the seek and start offsets
            // plus stopwatch time; a gap of up to 3000 is applied as a stopwatch correction.
            long delta = newPosition - controller.mSeekPositionDelta - controller.mStartPositionDelta - musicTime;
            if (Math.abs(delta) <= 3000L) {
                L.l5("positions delta after seek", delta, controller.mSeekPositionDelta, controller.mStartPositionDelta, musicTime,
                        currentPosition, newPosition, seekFromPosition,
                        fixedCurrentPosition, controller.mContentPositionBeforeSeek);
                controller.mStopWatch.addCorrection(delta, currentTime);
            } else {
                L.l7("precise correction failed ", delta, controller.mSeekPositionDelta);

                // A larger gap is folded into mSeekPositionDelta instead, and the assertion runs
                // only when the player is not the native one.
                controller.mSeekPositionDelta += delta;
                String failString = Arrays.toString(new Object[]{"wrong position after seek ", delta,
                        controller.mSeekPositionDelta,
                        controller.mStartPositionDelta,
                        musicTime, currentPosition, newPosition, seekFromPosition, fixedCurrentPosition,
                        controller.mContentPositionBeforeSeek});
                L.l3(failString);
                if (!controller.mMediaPlayer.isNativeMediaPlayer()) {
                    Assert.assertFalse(failString, true);
                }
            }

            // The target in seconds becomes the reference for the next seek's from-position check.
            controller.mStartSeekToTime = newPosition / 1000;
            controller.mContentPositionBeforeSeek = controller.mStartSeekToTime;
            controller.mStopWatch.pause();
            L.l3("pause stopwatch", controller.mStopWatch);

            controller.setWaitingForSeek(true);
            controller.setStartBufferingTime();

            PlaybackSessionController.ControllerListener controllerListener = controller.mControllerListener;
            if (null != controllerListener) {
                controllerListener.onSeek(seekFromPosition, newPosition);
            }
            int duration = controller.mMediaPlayer.getDuration();
            // A duration of -1 skips the check; otherwise a duration of 600000 and a target of
            // 596000 fall within the last 5000 and end the watch.
            if (newPosition > duration - 5000 && duration != -1) {
                L.l4("ending after seek", duration, newPosition, duration - newPosition);
                controller.setContentPosition(controller.mContentPositionBeforeSeek);
                controller.onWatchEnd();
            }
            }
        });
    }
}
