/*
 * Captures a PlaybackSessionController so a call to its static helper _lambda$cancelAdvs$14 can be
 * passed around and run later.
 */
package ru.valvonex.player.session;

final /* synthetic */ class PlaybackSessionController$$Lambda$16 implements Runnable {
    private final PlaybackSessionController arg$1;

    private PlaybackSessionController$$Lambda$16(PlaybackSessionController playbackSessionController) {
        this.arg$1 = playbackSessionController;
    }

    /**
     * Builds a new wrapper per call.
     */
    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController) {
        return new PlaybackSessionController$$Lambda$16(playbackSessionController);
    }

    public void run() {
        PlaybackSessionController._lambda$cancelAdvs$14(this.arg$1);
    }
}
