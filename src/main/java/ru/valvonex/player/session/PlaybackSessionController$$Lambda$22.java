/*
 * Holds a controller, a String, an AdvProblemContext.AdvErrorType, a second String, two ints, a
 * third String and an Adv, and run() passes all eight to _lambda$onAdvError$20 in exactly that
 * order.
 */
package ru.valvonex.player.session;

import ru.valvonex.models.adv.Adv;
import ru.valvonex.models.adv.AdvProblemContext;

final /* synthetic */ class PlaybackSessionController$$Lambda$22 implements Runnable {
    private final PlaybackSessionController arg$1;
    private final String arg$2;
    private final AdvProblemContext.AdvErrorType arg$3;
    private final String arg$4;
    private final int arg$5;
    private final int arg$6;
    private final String arg$7;
    private final Adv arg$8;

    /**
     * Three String and two int parameters appear here, so position alone tells them apart; a
     * caller that swaps two of the same type compiles without error but hands the helper mixed-up
     * values.
     */
    private PlaybackSessionController$$Lambda$22(PlaybackSessionController playbackSessionController, String str, AdvProblemContext.AdvErrorType advErrorType, String str2, int i, int i2, String str3, Adv adv) {
        this.arg$1 = playbackSessionController;
        this.arg$2 = str;
        this.arg$3 = advErrorType;
        this.arg$4 = str2;
        this.arg$5 = i;
        this.arg$6 = i2;
        this.arg$7 = str3;
        // All values are fixed at creation and forwarded only when run() executes.
        this.arg$8 = adv;
    }

    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController, String str, AdvProblemContext.AdvErrorType advErrorType, String str2, int i, int i2, String str3, Adv adv) {
        return new PlaybackSessionController$$Lambda$22(playbackSessionController, str, advErrorType, str2, i, i2, str3, adv);
    }

    public void run() {
        PlaybackSessionController._lambda$onAdvError$20(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5, this.arg$6, this.arg$7, this.arg$8);
    }
}
