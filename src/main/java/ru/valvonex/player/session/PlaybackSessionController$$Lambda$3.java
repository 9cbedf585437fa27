/*
 * Pairs a controller with one Adv and, when run, passes both to _lambda$onEndAdv$2.
 */
package ru.valvonex.player.session;

import ru.valvonex.models.adv.Adv;

final /* synthetic */ class PlaybackSessionController$$Lambda$3 implements Runnable {
    private final PlaybackSessionController arg$1;
    private final Adv arg$2;

    private PlaybackSessionController$$Lambda$3(PlaybackSessionController playbackSessionController, Adv adv) {
        this.arg$1 = playbackSessionController;
        // Only the reference is stored, so any change made to that Adv before run() executes is
        // visible to the helper.
        this.arg$2 = adv;
    }

    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController, Adv adv) {
        return new PlaybackSessionController$$Lambda$3(playbackSessionController, adv);
    }

    public void run() {
        PlaybackSessionController._lambda$onEndAdv$2(this.arg$1, this.arg$2);
    }
}
