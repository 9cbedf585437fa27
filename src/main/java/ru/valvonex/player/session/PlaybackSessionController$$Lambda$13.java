/*
 * Binds a PlaybackSessionController and one int at creation; run() passes both to
 * _lambda$start$11.
 */
package ru.valvonex.player.session;

final /* synthetic */ class PlaybackSessionController$$Lambda$13 implements Runnable {
    private final PlaybackSessionController arg$1;
    private final int arg$2;

    private PlaybackSessionController$$Lambda$13(PlaybackSessionController playbackSessionController, int i) {
        this.arg$1 = playbackSessionController;
        // The int is stored in a final field, so run() always delivers the value given at
        // creation, whatever the caller's variable later holds.
        this.arg$2 = i;
    }

    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController, int i) {
        return new PlaybackSessionController$$Lambda$13(playbackSessionController, i);
    }

    public void run() {
        PlaybackSessionController._lambda$start$11(this.arg$1, this.arg$2);
    }
}
