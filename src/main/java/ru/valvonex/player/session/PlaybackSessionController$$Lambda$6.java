/*
 * Wraps a PlaybackSessionController as a Runnable whose run() passes it to the static helper
 * _lambda$skipCurrentAdv$5.
 */
package ru.valvonex.player.session;

final /* synthetic */ class PlaybackSessionController$$Lambda$6 implements Runnable {
    private final PlaybackSessionController arg$1;

    private PlaybackSessionController$$Lambda$6(PlaybackSessionController playbackSessionController) {
        this.arg$1 = playbackSessionController;
    }

    /**
     * Returns a new instance every time.
     */
    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController) {
        return new PlaybackSessionController$$Lambda$6(playbackSessionController);
    }

    public void run() {
        PlaybackSessionController._lambda$skipCurrentAdv$5(this.arg$1);
    }
}
