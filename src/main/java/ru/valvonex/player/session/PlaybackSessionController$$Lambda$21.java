/*
 * Captures a controller with two ints and three booleans, and run() passes them, in constructor
 * order, to _lambda$onTick$19.
 */
package ru.valvonex.player.session;

final /* synthetic */ class PlaybackSessionController$$Lambda$21 implements Runnable {
    private final PlaybackSessionController arg$1;
    private final int arg$2;
    private final boolean arg$3;
    private final int arg$4;
    private final boolean arg$5;
    private final boolean arg$6;

    /**
     * Ints and booleans are interleaved and their types repeat, so two swapped arguments of the
     * same type at the factory call would still compile but would send the wrong values to the
     * helper.
     */
    private PlaybackSessionController$$Lambda$21(PlaybackSessionController playbackSessionController, int i, boolean z, int i2, boolean z2, boolean z3) {
        this.arg$1 = playbackSessionController;
        this.arg$2 = i;
        this.arg$3 = z;
        this.arg$4 = i2;
        this.arg$5 = z2;
        this.arg$6 = z3;
    }

    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController, int i, boolean z, int i2, boolean z2, boolean z3) {
        return new PlaybackSessionController$$Lambda$21(playbackSessionController, i, z, i2, z2, z3);
    }

    public void run() {
        PlaybackSessionController._lambda$onTick$19(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6);
    }
}
