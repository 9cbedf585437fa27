/*
 * Binds a controller and a boolean, and run() passes both to _lambda$onLoad$4.
 */
package ru.valvonex.player.session;

final /* synthetic */ class PlaybackSessionController$$Lambda$5 implements Runnable {
    private final PlaybackSessionController arg$1;
    private final boolean arg$2;

    private PlaybackSessionController$$Lambda$5(PlaybackSessionController playbackSessionController, boolean z) {
        this.arg$1 = playbackSessionController;
        // The flag is stored in a final field, so run() delivers the value given at creation,
        // however late it executes.
        this.arg$2 = z;
    }

    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController, boolean z) {
        return new PlaybackSessionController$$Lambda$5(playbackSessionController, z);
    }

    public void run() {
        PlaybackSessionController._lambda$onLoad$4(this.arg$1, this.arg$2);
    }
}
