/*
 * Captures one PlaybackSessionController so a call to the static helper
 * _lambda$saveOfflineContentWatched$23 can be passed around as a Runnable and run later.
 */
package ru.valvonex.player.session;

final /* synthetic */ class PlaybackSessionController$$Lambda$26 implements Runnable {
    private final PlaybackSessionController arg$1;

    private PlaybackSessionController$$Lambda$26(PlaybackSessionController playbackSessionController) {
        this.arg$1 = playbackSessionController;
    }

    /**
     * Builds a fresh instance each call.
     */
    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController) {
        return new PlaybackSessionController$$Lambda$26(playbackSessionController);
    }

    public void run() {
        PlaybackSessionController._lambda$saveOfflineContentWatched$23(this.arg$1);
    }
}
