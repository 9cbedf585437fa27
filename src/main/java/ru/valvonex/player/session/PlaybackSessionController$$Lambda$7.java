/*
 * Captures one PlaybackSessionController so that a call to _lambda$playOrPause$6 can be passed
 * around and executed later.
 */
package ru.valvonex.player.session;

final /* synthetic */ class PlaybackSessionController$$Lambda$7 implements Runnable {
    private final PlaybackSessionController arg$1;

    private PlaybackSessionController$$Lambda$7(PlaybackSessionController playbackSessionController) {
        this.arg$1 = playbackSessionController;
    }

    /**
     * Builds a fresh wrapper per call.
     */
    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController) {
        return new PlaybackSessionController$$Lambda$7(playbackSessionController);
    }

    public void run() {
        PlaybackSessionController._lambda$playOrPause$6(this.arg$1);
    }
}
