/*
 * Pairs a controller with a SubtitlesFile and, when run, passes both to
 * _lambda$setSubtitlesFile$16.
 */
package ru.valvonex.player.session;

import ru.valvonex.models.files.SubtitlesFile;

final /* synthetic */ class PlaybackSessionController$$Lambda$18 implements Runnable {
    private final PlaybackSessionController arg$1;
    private final SubtitlesFile arg$2;

    private PlaybackSessionController$$Lambda$18(PlaybackSessionController playbackSessionController, SubtitlesFile subtitlesFile) {
        this.arg$1 = playbackSessionController;
        // The reference is kept exactly as given, null included, and reaches the helper only when
        // run() executes, not when the wrapper is built.
        this.arg$2 = subtitlesFile;
    }

    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController, SubtitlesFile subtitlesFile) {
        return new PlaybackSessionController$$Lambda$18(playbackSessionController, subtitlesFile);
    }

    public void run() {
        PlaybackSessionController._lambda$setSubtitlesFile$16(this.arg$1, this.arg$2);
    }
}
