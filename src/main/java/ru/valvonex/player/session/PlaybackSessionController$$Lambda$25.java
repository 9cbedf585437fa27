/*
 * Binds a controller, an AdvBlockType and an Adv, and run() passes them in that order to
 * _lambda$onStartAdv$22.
 */
package ru.valvonex.player.session;

import ru.valvonex.models.adv.Adv;
import ru.valvonex.models.adv.AdvBlockType;

final /* synthetic */ class PlaybackSessionController$$Lambda$25 implements Runnable {
    private final PlaybackSessionController arg$1;
    private final AdvBlockType arg$2;
    private final Adv arg$3;

    private PlaybackSessionController$$Lambda$25(PlaybackSessionController playbackSessionController, AdvBlockType advBlockType, Adv adv) {
        // The block type comes before the Adv here, while the finish-block wrapper takes an
        // AdvBlock first and its type second, so the orders of the two factories are not
        // interchangeable.
        this.arg$1 = playbackSessionController;
        this.arg$2 = advBlockType;
        this.arg$3 = adv;
    }

    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController, AdvBlockType advBlockType, Adv adv) {
        return new PlaybackSessionController$$Lambda$25(playbackSessionController, advBlockType, adv);
    }

    public void run() {
        PlaybackSessionController._lambda$onStartAdv$22(this.arg$1, this.arg$2, this.arg$3);
    }
}
