/*
 * Holds one PlaybackSessionController and, when run, passes it to the static helper
 * _lambda$onSplashHid$3, so that step can be deferred.
 */
package ru.valvonex.player.session;

final /* synthetic */ class PlaybackSessionController$$Lambda$4 implements Runnable {
    private final PlaybackSessionController arg$1;

    private PlaybackSessionController$$Lambda$4(PlaybackSessionController playbackSessionController) {
        this.arg$1 = playbackSessionController;
    }

    /**
     * A new wrapper is made per call.
     */
    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController) {
        return new PlaybackSessionController$$Lambda$4(playbackSessionController);
    }

    public void run() {
        PlaybackSessionController._lambda$onSplashHid$3(this.arg$1);
    }
}
