/*
 * Unlike most wrappers in this package, run() invokes resumeInner() directly on the captured
 * controller rather than a static helper.
 */
package ru.valvonex.player.session;

final /* synthetic */ class PlaybackSessionController$$Lambda$8 implements Runnable {
    private final PlaybackSessionController arg$1;

    private PlaybackSessionController$$Lambda$8(PlaybackSessionController playbackSessionController) {
        this.arg$1 = playbackSessionController;
    }

    /**
     * Creates a new instance per call.
     */
    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController) {
        return new PlaybackSessionController$$Lambda$8(playbackSessionController);
    }

    public void run() {
        this.arg$1.resumeInner();
    }
}
