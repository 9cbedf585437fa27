/*
 * Handles the end of playback for a session. The player callback only queues a runnable. When that
 * queued step runs and its listener is still current, it pauses the stopwatch and resets retry
 * state, then ends the watch, starts a pending postroll, or restarts content that stopped early.
 * All of this work reads and writes the controller's fields, so it relies on running on the
 * controller's queue rather than on the player thread.
 */
package ru.valvonex.player.session;

import androidx.annotation.NonNull;

import ru.valvonex.logging.L;
import ru.valvonex.models.adv.AdvBlockType;
import ru.valvonex.player.adapter.MediaPlayerProxy;
import ru.valvonex.player.adv.AdvBlock;
import ru.valvonex.player.error.PlayerError;

/**
 * Completion listener that moves its handling onto the controller's queue instead of running it on
 * the player callback thread.
 */
class SessionCompletionListener implements MediaPlayerProxy.OnCompletionListener {
    /**
     * Final, so every completion this listener queues acts on the same controller.
     */
    final PlaybackSessionController controller;

    SessionCompletionListener(PlaybackSessionController controller) {
        this.controller = controller;
    }

    /**
     * whatError is not used; completion is handled the same way whatever code the player passes.
     */
    public void onCompletion(@NonNull MediaPlayerProxy mp, int whatError) {
        L.l2();
        // The listener passes itself in twice, so that once queued it can check whether it is
        // still the controller's current listener.
        this.controller.enque(SessionCompletionRunnable.create(this, this));
    }

    /**
     * Static and takes the listener explicitly, so the runnable decides which reference the check
     * compares; all state it changes lives on the controller.
     */
    static void handleCompletion(SessionCompletionListener self, MediaPlayerProxy.OnCompletionListener listener) {
        // A completion from a replaced listener does nothing, so the old player cannot end or
        // restart the new session.
        if (listener == self.controller.mOnCompletionListener) {
            // Paused before any branch runs, including the branches that restart content or start
            // an ad.
            self.controller.mStopWatch.pause();
            L.l3("pause stopwatch", self.controller.mStopWatch);
            // A completion counts as a clean finish, so the retry count and last error time are
            // reset.
            self.controller.mPlayAttemptCount = 0;
            self.controller.mLastErrorTime = -1;
            L.d("current thread = ", Thread.currentThread().getName());
            // The stage read here is the one in force when the queued step runs, which may differ
            // from the stage when the player fired.
            switch (self.controller.mSessionStage) {
                case POSTROLL:
                    // Completion in the postroll stage ends the watch directly, without the
                    // content-position checks of the CONTENT branch.
                    self.controller.onWatchEnd();
                    return;
                case CONTENT:
                    // Read once into a local, so the null and started checks and the later start
                    // all use the same block.
                    AdvBlock postroll = self.controller.mPostroll;
                    int stopPosMs;
                    int contentDurationSec;
                    int currentPosition;
                    // If there is no postroll, or it has already started, there is no ad to play,
                    // so the content end is handled here.
                    if (postroll == null || postroll.isStarted()) {
                        // Only when isComplete says the content really ended does the watch end;
                        // otherwise playback is restarted below.
                        if (self.controller.isComplete()) {
                            self.controller.onWatchEnd();
                            return;
                        }
                        // completion fired before the end: restart content from the last known position
                        stopPosMs = self.controller.mMediaPlayer.getDuration() / 1000;
                        // Duration in ms is divided by 1000, giving seconds. For 3600000 ms that
                        // is 3600 s: if the start seek is at most 3590, play resumes from the
                        // current second; otherwise it resumes from 3590 s.
                        if (self.controller.mStartSeekToTime <= stopPosMs - 10) {
                            currentPosition = self.controller.mCurrentPlayingSec * 1000;
                        } else {
                            // The branch is chosen by the start seek, not by mCurrentPlayingSec,
                            // so when the start seek was early the restart uses the current second
                            // even if that second lies inside the last ten.
                            currentPosition = (stopPosMs - 10) * 1000;
                        }
                        contentDurationSec = stopPosMs;
                        // The name holds milliseconds from here on and is divided by 1000 again
                        // below, giving seconds for the play call.
                        stopPosMs = currentPosition;
                        L.l4("onCompletion fired when not complete", Integer.valueOf(stopPosMs), Integer.valueOf(self.controller.mStartSeekToTime), Integer.valueOf(contentDurationSec));
                        // The raw player position is saved before restarting, so the stopped
                        // position is kept even if the new play attempt fails.
                        self.controller.saveContentStoppedPosition(self.controller.mMediaPlayer.getCurrentPosition());
                        // Only the start position changes: the same media file, url and subtitles
                        // are passed, with false and 0 for the other two arguments.
                        self.controller.playContentInner(false, self.controller.mMediaFile, self.controller.mVideoUrl, self.controller.mSubtitlesFile, stopPosMs / 1000, 0);
                        // The restart is also reported for statistics, with the redirect type text
                        // and code 0.
                        self.controller.sendErrorForStatistic(self.controller.mRpcContext, self.controller.mVideoUrl, PlayerError.TYPE_REDIRECT.Text, 0);
                        return;
                    }
                    // The postroll type is set before the block starts, so the ad block runs as a
                    // postroll.
                    postroll.setType(AdvBlockType.POSTROLL);
                    // Player position is divided by 1000, giving the content second from which
                    // playback goes back after the ad.
                    self.controller.pauseContentAndStartAdvBlock(self.controller.mMediaPlayer.getCurrentPosition() / 1000, postroll);
                    return;
                // In any other stage the completion is ignored.
                default:
                    return;
            }
        }
    }
}
