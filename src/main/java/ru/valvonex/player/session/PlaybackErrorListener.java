/*
 * Decides how the session controller reacts to a player error. The queued task drops errors from a
 * replaced listener and ignores them while suspended or paused. With no network while online, or
 * on a bad offline file, it only passes the error to the matching listener. Otherwise it counts
 * the attempt and either replays the content from the current second or, after too many attempts
 * or for adaptive formats, reports a failed reload. The attempt counter, the stopwatch and the
 * play position live on the controller and are shared across successive errors.
 */
package ru.valvonex.player.session;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.valvonex.logging.L;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.player.adapter.MediaPlayerProxy;
import ru.valvonex.player.error.PlayerError;
import ru.valvonex.player.error.UrlBindError;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.NetworkUtils;

class PlaybackErrorListener implements MediaPlayerProxy.OnErrorListener {

    final PlaybackSessionController controller;

    PlaybackErrorListener(PlaybackSessionController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onError(@Nullable final MediaPlayerProxy player, final int level,
                           @NonNull final PlayerError error) {
        // onError returns false in every case; all handling runs in the task given to
        // controller.enque, which first discards the error if this listener has since been
        // replaced.
        controller.enque(() -> {
            if (this != controller.mOnErrorListener) {
                return;
            }
            // The watcher is paused before the suspended and paused checks, so it stops even for
            // errors that are then ignored.
            if (controller.mPlaybackWatcher != null) controller.mPlaybackWatcher.pause();
            if (controller.mIsSuspended) {
                L.l3("catch error while suspended");
                return;
            }
            if (controller.mIsPaused) {
                L.l3("catch error while is paused");
                return;
            }

            controller.mStopWatch.pause();
            L.l3("pause stopwatch", controller.mStopWatch);

            L.l2(error);
            final PlaybackSessionController.MediaPlayerErrorListener errorListener = controller.mMediaPlayerErrorListener;

            // Online playback with no network is not retried: the error goes straight to the error
            // listener and the attempt count is left as it was.
            if (!controller.isOffline() && !NetworkUtils.isNetworkConnected(controller.mContext)) {
                L.l2("pass error and return", error);
                if (errorListener != null) {
                    errorListener.onMediaPlayerError(error);
                }
                return;
            }

            final PlaybackSessionController.OfflineFileBadFormatErrorListener badFormatListener = controller.mOfflineFileBadFormatListener;
            // A bad-format error on an offline file is handed only to its own listener and never
            // triggers a replay.
            if (controller.isOffline() && PlaybackSessionController.isOfflineFileBadFormatError(error)) {
                L.l2("pass error and return", error);
                if (badFormatListener != null) {
                    badFormatListener.onOfflineFileBadFormatError(error);
                }
                return;
            }

            final boolean completeWithError = controller.isPlaybackCompleteWithError(error);
            if (completeWithError) L.l2("playback complete?", error);

            // Adaptive formats skip the in-place replay and go to the reload branch on their first
            // counted attempt.
            final boolean isAdaptive = controller.mVideoUrl != null && MediaFormat.isAdaptive(controller.mVideoUrl.contentFormat);


            boolean needToPlay = false, needToReloadVideo = false;
            // Statistics and the first listener notification happen only while the count is zero;
            // since the adv-stage and url-binder returns below leave the count at zero, errors
            // ending there are reported again each time. Adaptive streams skip the listener call
            // here.
            if (controller.mPlayAttemptCount == 0) {
                controller.sendErrorForStatistic(controller.mRpcContext, controller.mVideoUrl, error.Type.Text, error.Id);
                if (!isAdaptive && errorListener != null) {
                    errorListener.onMediaPlayerError(error);
                }
            }

            if (controller.getSessionStage().isAdvStage()) {
                L.l2("is adv stage, do nothing");
                Assert.assertFalse("catch content playing error while adv stage", true);
                return;
            }

            if (error.Type instanceof UrlBindError.UrlBindErrorType) {
                L.l2("url binder error, return", error);
                return;
            }


            // Counting starts here, so the count is 1 after the first retryable error; for a
            // non-adaptive stream attempts 1 to 4 replay at once, attempt 5 replays after a 2000
            // ms delay, and attempt 6 onward takes the reload branch.
            controller.mPlayAttemptCount++;
            controller.mLastErrorTime = System.currentTimeMillis();


            if (controller.mPlayAttemptCount <= 5 && !isAdaptive) {
                needToPlay = true;
            } else if (controller.mPlayAttemptCount > 5 || isAdaptive) {
                needToReloadVideo = true;
            }

            L.l2("process error (error, needToPlay, needToReloadVideo, attempts)", error, needToPlay, needToReloadVideo, controller.mPlayAttemptCount);
            if (needToPlay) {
                controller.mToken++;
                if (controller.mPlayAttemptCount == 5) {
                    L.l2("schedule play after delay (error, attempt, currentPlayingSec)",
                        error, controller.mPlayAttemptCount, controller.mCurrentPlayingSec);
                    final Handler handler = new Handler(Looper.getMainLooper());
                    // The delayed task posts to the main looper and then re-enters the controller
                    // queue; it checks only isDestroyed, not whether this listener is still
                    // current.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            controller.enque(() -> {
                                controller.mStopWatch.pause();
                                L.l3("pause stopwatch", controller.mStopWatch);
                                if (!controller.isDestroyed()) {
                                    // mCurrentPlayingSec is in seconds and the saved position in
                                    // milliseconds, so 42 s is stored as 42000 before the replay
                                    // starts from the same second.
                                    controller.saveContentStoppedPosition(controller.mCurrentPlayingSec * 1000);
                                    controller.playContentInnerNotNotify(false, controller.mMediaFile, controller.mVideoUrl, controller.mSubtitlesFile, controller.mCurrentPlayingSec, controller.mPlayAttemptCount);
                                }
                            });
                        }
                    }, 2000);
                } else {
                    controller.saveContentStoppedPosition(controller.mCurrentPlayingSec * 1000);
                    L.l2("play (error, currentPlayingSec, attempt)", error, controller.mCurrentPlayingSec, controller.mPlayAttemptCount);
                    controller.playContentInnerNotNotify(false, controller.mMediaFile, controller.mVideoUrl, controller.mSubtitlesFile, controller.mCurrentPlayingSec, controller.mPlayAttemptCount);
                }
            } else if (needToReloadVideo) {
                // mediaFormat stays null when there is no video url and is passed to the reload
                // listener unchanged.
                final MediaFormat mediaFormat = controller.mVideoUrl != null ? MediaFormat.fromName(controller.mVideoUrl.contentFormat) : null;
                L.l2("reload failed (error, currentPlayingSec, attempt, mediaformat)", error, controller.mCurrentPlayingSec, controller.mPlayAttemptCount, mediaFormat);

                final PlaybackSessionController.ReloadErrorListener reloadErrorListener = controller.mReloadErrorListener;
                if (reloadErrorListener != null) {
                    reloadErrorListener.onVideoReloadFailed(controller.mRpcContext.getAppVersion(),
                            controller.mAppData.versionInfo, error, mediaFormat);
                }
            }

            L.l2("done error handle (error, currentPlayingSec, attempt)", error, controller.mCurrentPlayingSec, controller.mPlayAttemptCount);
        });
        return false;
    }
}
