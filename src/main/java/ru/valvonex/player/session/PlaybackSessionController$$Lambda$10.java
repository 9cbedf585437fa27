/*
 * A stateless OnVideoWaitListener that forwards each onVideoWait call's seconds and
 * MediaPlayerProxy, unchanged, to PlaybackSessionController._lambda$createOnVideoWaitListener$8.
 */
package ru.valvonex.player.session;

import ru.valvonex.player.adapter.MediaPlayerProxy;

final /* synthetic */ class PlaybackSessionController$$Lambda$10 implements VideoWaitTimer.OnVideoWaitListener {
    /**
     * It captures nothing, so one shared instance serves every caller and lambdaFactory$ always
     * returns this same object.
     */
    private static final PlaybackSessionController$$Lambda$10 instance = new PlaybackSessionController$$Lambda$10();

    private PlaybackSessionController$$Lambda$10() {
    }

    public static VideoWaitTimer.OnVideoWaitListener lambdaFactory$() {
        return instance;
    }

    public void onVideoWait(int seconds, MediaPlayerProxy mp) {
        PlaybackSessionController._lambda$createOnVideoWaitListener$8(seconds, mp);
    }
}
