/*
 * Tracks seeks reported by the media player, with both callbacks running through controller.enque
 * and only while this object is still the controller's seek listener. Seek start passes the target
 * to the Vigo session when Vigo is available for the player type and otherwise stops it. Seek
 * completion realigns the controller's stopwatch and sends a watch-history entry.
 */
package ru.valvonex.player.session;

import androidx.annotation.NonNull;

import ru.valvonex.logging.L;
import ru.valvonex.player.adapter.MediaPlayerProxy;
import ru.valvonex.player.vigo.VigoPlaybackSession;

class SessionSeekListener implements MediaPlayerProxy.SeekListener {
    final PlaybackSessionController controller;

    SessionSeekListener(PlaybackSessionController controller) {
        this.controller = controller;
    }

    @Override
    public void onSeekStart(@NonNull MediaPlayerProxy mediaPlayerProxy, int playerType, int position) {
        L.l2(position);
        controller.enque(() -> {
            if (this == controller.mSeekListener) {
                if (controller.isVigoAvailable(playerType)) {
                    VigoPlaybackSession session = controller.getVigoPlaybackSession(mediaPlayerProxy);
                    session.seekTo(position);
                }else{
                    controller.stopVigoPlaybackSession();
                }
            }
        });
    }

    @Override
    public void onSeekComplete(@NonNull MediaPlayerProxy mediaPlayerProxy, int playerType, int position) {
        L.l2(position);
        controller.enque(() -> {
            if (this == controller.mSeekListener) {
                int from = mediaPlayerProxy.getCurrentPosition();
                // The duration stored in mVideoFull wins; only when it is 0 is the player's
                // duration divided by 1000, so 120000 gives 120.
                int duration = controller.mVideoFull.duration != 0
                        ? controller.mVideoFull.duration
                        : mediaPlayerProxy.getDuration() / 1000;
                long currentTime = System.currentTimeMillis();
                // One currentTime value is used for both the correction and the elapsed-seconds
                // read, so both see the same instant; the position is sent divided by 1000.
                controller.correctStopWatch(from, currentTime);
                controller.mStatistics.sendWatchHistory(controller.mRpcContext, controller.mVideo,
                        controller.mStopWatch.getElapsedTimeSecs(currentTime), duration,
                        from / 1000);
            }
        });
    }
}
