package ru.valvonex.player.session;

import ru.valvonex.player.adapter.MediaPlayerProxy;

/**
 * Runnable that holds the completion listener and the listener reference seen when completion
 * fired.
 */
final /* synthetic */ class PlaybackSessionController$10$$Lambda$1 implements Runnable {
    private final PlaybackSessionController$10 arg$1;
    private final MediaPlayerProxy.OnCompletionListener arg$2;

    /**
     * Both constructor arguments are the same object; the second is kept so that identity can be
     * compared later.
     */
    private PlaybackSessionController$10$$Lambda$1(PlaybackSessionController$10 anon, MediaPlayerProxy.OnCompletionListener onCompletionListener) {
        this.arg$1 = anon;
        this.arg$2 = onCompletionListener;
    }

    public static Runnable lambdaFactory$(PlaybackSessionController$10 anon, MediaPlayerProxy.OnCompletionListener onCompletionListener) {
        return new PlaybackSessionController$10$$Lambda$1(anon, onCompletionListener);
    }

    /**
     * The helper uses the stored reference to drop completions from a listener that has since been
     * replaced.
     */
    public void run() {
        PlaybackSessionController$10._lambda$onCompletion$0(this.arg$1, this.arg$2);
    }
}
