/*
 * Joins ExoPlayer's listener interfaces for the player, DRM sessions, media sources, video and
 * audio renderers and the bandwidth meter into one type. A single object can then receive all of
 * these events, plus one extra callback for extractor load errors.
 */
package ru.valvonex.player.adapter;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;

interface ExoPlayerListener
        extends ExoPlayer.EventListener,
        DrmSessionEventListener,
        MediaSourceEventListener,
        VideoRendererEventListener,
        AudioRendererEventListener,
        BandwidthMeter.EventListener {

    /**
     * Load error of a progressive (extractor) source, which reports nothing else.
     */
    void onLoadError(IOException error);
}
