/*
 * Freezes a controller together with a MediaFile, a VideoUrl, a SubtitlesFile and an int, and on
 * run() hands all five to _lambda$start$12 in constructor order.
 */
package ru.valvonex.player.session;

import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.files.SubtitlesFile;
import ru.valvonex.models.files.VideoUrl;

final /* synthetic */ class PlaybackSessionController$$Lambda$14 implements Runnable {
    private final PlaybackSessionController arg$1;
    private final MediaFile arg$2;
    private final VideoUrl arg$3;
    private final SubtitlesFile arg$4;
    private final int arg$5;

    private PlaybackSessionController$$Lambda$14(PlaybackSessionController playbackSessionController, MediaFile mediaFile, VideoUrl videoUrl, SubtitlesFile subtitlesFile, int i) {
        this.arg$1 = playbackSessionController;
        // Only references are stored for the three model objects, so any change made to those
        // objects before run() is still seen by the helper.
        this.arg$2 = mediaFile;
        this.arg$3 = videoUrl;
        this.arg$4 = subtitlesFile;
        this.arg$5 = i;
    }

    /**
     * The constructor is private, so this factory is the only way to obtain an instance.
     */
    public static Runnable lambdaFactory$(PlaybackSessionController playbackSessionController, MediaFile mediaFile, VideoUrl videoUrl, SubtitlesFile subtitlesFile, int i) {
        return new PlaybackSessionController$$Lambda$14(playbackSessionController, mediaFile, videoUrl, subtitlesFile, i);
    }

    public void run() {
        PlaybackSessionController._lambda$start$12(this.arg$1, this.arg$2, this.arg$3, this.arg$4, this.arg$5);
    }
}
