/*
 * Pairs a controller with an AdvBlock and its AdvBlockType, and run() passes all three to
 * _lambda$onFinishBlock$21.
 */
package ru.valvonex.player.session;

import ru.valvonex.models.adv.AdvBlockType;
import ru.valvonex.player.adv.AdvBlock;

final /* synthetic */ class PlaybackSessionController$$Lambda$23 implements Runnable {
    private final PlaybackSessionController arg$1;
    private final AdvBlock arg$2;
    private final AdvBlockType arg$3;

    private PlaybackSessionController$$Lambda$23(PlaybackSessionController playbackSessionController, AdvBlock advBlock, AdvBlockType advBlockType) {
        this.arg$1 = playbackSessionController;
        this.arg$2 = advBlock;
        // Both ad values are kept as the references given, so the helper sees them as they are
        // when run() executes, not as they were when the wrapper was built.
        this.arg$3 = advBlockType;
    }

    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController, AdvBlock advBlock, AdvBlockType advBlockType) {
        return new PlaybackSessionController$$Lambda$23(playbackSessionController, advBlock, advBlockType);
    }

    public void run() {
        PlaybackSessionController._lambda$onFinishBlock$21(this.arg$1, this.arg$2, this.arg$3);
    }
}
