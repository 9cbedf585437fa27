package ru.valvonex.player.adapter;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * One interface that lets a single listener object be registered with the player, the DRM session
 * manager, the media sources, the renderers and the bandwidth meter.
 */
interface ExoPlayerListener
        extends ExoPlayer.EventListener,
        DefaultDrmSessionManager.EventListener,
        AdaptiveMediaSourceEventListener,
        ExtractorMediaSource.EventListener,
        VideoRendererEventListener,
        AudioRendererEventListener,
        BandwidthMeter.EventListener {

}
