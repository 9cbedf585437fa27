/*
 * Holds a controller, a boolean, a MediaFile, a VideoUrl and a SubtitlesFile, and run() passes
 * them in that order to _lambda$startFromStoppedPosition$13.
 */
package ru.valvonex.player.session;

import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.files.SubtitlesFile;
import ru.valvonex.models.files.VideoUrl;

final /* synthetic */ class PlaybackSessionController$$Lambda$15 implements Runnable {
    private final PlaybackSessionController arg$1;
    private final boolean arg$2;
    private final MediaFile arg$3;
    private final VideoUrl arg$4;
    private final SubtitlesFile arg$5;

    private PlaybackSessionController$$Lambda$15(PlaybackSessionController playbackSessionController, boolean z, MediaFile mediaFile, VideoUrl videoUrl, SubtitlesFile subtitlesFile) {
        this.arg$1 = playbackSessionController;
        // The boolean sits second here, while the start wrapper with the same three model types
        // takes its extra int last, so the two factories' parameter lists are not interchangeable.
        this.arg$2 = z;
        this.arg$3 = mediaFile;
        this.arg$4 = videoUrl;
        this.arg$5 = subtitlesFile;
    }

    /**
     * Callers must supply arguments in exactly this order.
     */
    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController, boolean z, MediaFile mediaFile, VideoUrl videoUrl, SubtitlesFile subtitlesFile) {
        return new PlaybackSessionController$$Lambda$15(playbackSessionController, z, mediaFile, videoUrl, subtitlesFile);
    }

    public void run() {
        PlaybackSessionController._lambda$startFromStoppedPosition$13(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5);
    }
}
