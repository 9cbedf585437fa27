/*
 * Holds a controller, an inner Runnable and a StackTraceElement, and run() gives all three to
 * _lambda$enque$1, so the inner task travels together with the stack position recorded when this
 * wrapper was made.
 */
package ru.valvonex.player.session;

final /* synthetic */ class PlaybackSessionController$$Lambda$2 implements Runnable {
    private final PlaybackSessionController arg$1;
    private final Runnable arg$2;
    private final StackTraceElement arg$3;

    private PlaybackSessionController$$Lambda$2(PlaybackSessionController playbackSessionController, Runnable runnable, StackTraceElement stackTraceElement) {
        this.arg$1 = playbackSessionController;
        this.arg$2 = runnable;
        this.arg$3 = stackTraceElement;
    }

    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController, Runnable runnable, StackTraceElement stackTraceElement) {
        return new PlaybackSessionController$$Lambda$2(playbackSessionController, runnable, stackTraceElement);
    }

    /**
     * This wrapper never calls arg$2.run() itself; whether and when the inner task runs is up to
     * the helper.
     */
    public void run() {
        PlaybackSessionController._lambda$enque$1(this.arg$1, this.arg$2, this.arg$3);
    }
}
