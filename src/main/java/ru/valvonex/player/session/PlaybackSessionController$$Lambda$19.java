/*
 * Binds a PlaybackSessionController and an int, and run() passes both to
 * _lambda$setCreditsBeginTime$17.
 */
package ru.valvonex.player.session;

final /* synthetic */ class PlaybackSessionController$$Lambda$19 implements Runnable {
    private final PlaybackSessionController arg$1;
    private final int arg$2;

    private PlaybackSessionController$$Lambda$19(PlaybackSessionController playbackSessionController, int i) {
        this.arg$1 = playbackSessionController;
        // The int is fixed here at creation, so run() delivers that value even if it executes much
        // later.
        this.arg$2 = i;
    }

    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController, int i) {
        return new PlaybackSessionController$$Lambda$19(playbackSessionController, i);
    }

    public void run() {
        PlaybackSessionController._lambda$setCreditsBeginTime$17(this.arg$1, this.arg$2);
    }
}
