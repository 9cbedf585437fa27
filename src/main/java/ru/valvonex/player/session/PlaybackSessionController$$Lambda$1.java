/*
 * Holds one PlaybackSessionController and, when run, passes it to the controller's static helper
 * _lambda$destroy$0, so that call can be stored and executed later.
 */
package ru.valvonex.player.session;

final /* synthetic */ class PlaybackSessionController$$Lambda$1 implements Runnable {
    private final PlaybackSessionController arg$1;

    private PlaybackSessionController$$Lambda$1(PlaybackSessionController playbackSessionController) {
        this.arg$1 = playbackSessionController;
    }

    /**
     * Each call builds a new wrapper; nothing is cached or reused.
     */
    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController) {
        return new PlaybackSessionController$$Lambda$1(playbackSessionController);
    }

    public void run() {
        PlaybackSessionController._lambda$destroy$0(this.arg$1);
    }
}
