/*
 * Binds a controller and a boolean, and run() passes both to _lambda$setSuspended$7.
 */
package ru.valvonex.player.session;

final /* synthetic */ class PlaybackSessionController$$Lambda$9 implements Runnable {
    private final PlaybackSessionController arg$1;
    private final boolean arg$2;

    private PlaybackSessionController$$Lambda$9(PlaybackSessionController playbackSessionController, boolean z) {
        this.arg$1 = playbackSessionController;
        // The flag is stored once here, so the helper receives the value given at creation even if
        // run() executes much later.
        this.arg$2 = z;
    }

    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController, boolean z) {
        return new PlaybackSessionController$$Lambda$9(playbackSessionController, z);
    }

    public void run() {
        PlaybackSessionController._lambda$setSuspended$7(this.arg$1, this.arg$2);
    }
}
