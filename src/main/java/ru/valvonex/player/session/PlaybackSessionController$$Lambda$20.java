/*
 * Binds a controller and a PlaybackInfoProvider.PlaybackState, and run() passes both to
 * _lambda$onPlaybackStateChanged$18.
 */
package ru.valvonex.player.session;

final /* synthetic */ class PlaybackSessionController$$Lambda$20 implements Runnable {
    private final PlaybackSessionController arg$1;
    private final PlaybackInfoProvider.PlaybackState arg$2;

    private PlaybackSessionController$$Lambda$20(PlaybackSessionController playbackSessionController, PlaybackInfoProvider.PlaybackState playbackState) {
        this.arg$1 = playbackSessionController;
        // The helper receives the state given at creation, not one read at the moment run()
        // executes, so a later change in the provider does not alter what this wrapper delivers.
        this.arg$2 = playbackState;
    }

    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController, PlaybackInfoProvider.PlaybackState playbackState) {
        return new PlaybackSessionController$$Lambda$20(playbackSessionController, playbackState);
    }

    public void run() {
        PlaybackSessionController._lambda$onPlaybackStateChanged$18(this.arg$1, this.arg$2);
    }
}
