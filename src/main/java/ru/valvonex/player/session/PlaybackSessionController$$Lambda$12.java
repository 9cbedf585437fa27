/*
 * Binds one PlaybackSessionController, and run() passes it to the static helper
 * _lambda$startFromStoppedPosition$10, letting that step be queued as a Runnable.
 */
package ru.valvonex.player.session;

final /* synthetic */ class PlaybackSessionController$$Lambda$12 implements Runnable {
    private final PlaybackSessionController arg$1;

    private PlaybackSessionController$$Lambda$12(PlaybackSessionController playbackSessionController) {
        this.arg$1 = playbackSessionController;
    }

    /**
     * Returns a new instance every time.
     */
    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController) {
        return new PlaybackSessionController$$Lambda$12(playbackSessionController);
    }

    public void run() {
        PlaybackSessionController._lambda$startFromStoppedPosition$10(this.arg$1);
    }
}
