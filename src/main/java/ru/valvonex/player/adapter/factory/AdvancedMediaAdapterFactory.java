/*
 * Picks an ExoPlayerAdapter for a media format when the player settings allow it, and otherwise
 * falls back to a wrapped base factory. useExoPlayer merges three inputs into one decision: the
 * default-player flags, the UHD flag and a per-format PreferredPlayerProvider. Both
 * hasAdapterInner and getAdapterInner reuse that decision. On the main creation path, the adapter
 * from either source is passed to the format's provider for wrapping before it is returned. The
 * inherited public entry points apply the UHD filter before these hooks run.
 */
package ru.valvonex.player.adapter.factory;

import android.content.Context;
import android.os.Build;

import java.util.Map;

import ru.valvonex.framework.media.exoplayer.LimitedBandwidthMeter;
import ru.valvonex.models.files.VideoUrl;
import ru.valvonex.models.format.DashAdaptive;
import ru.valvonex.models.format.DashHevc;
import ru.valvonex.models.format.DashPlayready;
import ru.valvonex.models.format.DashWidevine;
import ru.valvonex.models.format.DashWidevineAdaptive;
import ru.valvonex.models.format.Hls;
import ru.valvonex.models.format.HlsAes;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.models.format.Mp4;
import ru.valvonex.player.adapter.ExoPlayerAdapter;
import ru.valvonex.player.adapter.MediaAdapter;
import ru.valvonex.player.adapter.drm.DrmInitializer;
import ru.valvonex.utils.Assert;

public class AdvancedMediaAdapterFactory extends BaseMediaAdapterFactory {
    private final boolean mIsUhdEnabled;
    private final boolean mIsExoPlayerEnabled;
    private final boolean mIsDefaultMediaPlayer;
    /**
     * Keyed by the exact MediaFormat class, because lookups use getClass(). A subclass of a mapped
     * format therefore finds no provider.
     */
    private final Map<Class<? extends MediaFormat>, PreferredPlayerProvider> mPreferredPlayerProviders;
    /**
     * Consulted when ExoPlayer is not chosen or no ExoPlayer adapter fits the format; the
     * constructor asserts it is not null.
     */
    private final BaseMediaAdapterFactory mBaseFactory;
    /**
     * Static override that useExoPlayer reads on each call. When true it acts like
     * isDefaultMediaPlayer for every instance, keeping formats whose content name
     * MediaFormat.isMp4 accepts away from ExoPlayer.
     */
    public static boolean MEDIA_PLAYER_PREFERED = false;


    public AdvancedMediaAdapterFactory(boolean uhdEnabled,
                                       boolean isExoPlayerEnabled,
                                       boolean isDefaultMediaPlayer,
                                       Map<Class<? extends MediaFormat>, PreferredPlayerProvider> preferredPlayerProviders,
                                       BaseMediaAdapterFactory baseFactory) {
        Assert.assertNotNull(preferredPlayerProviders);
        Assert.assertNotNull(baseFactory);
        mIsUhdEnabled = uhdEnabled;
        mIsExoPlayerEnabled = isExoPlayerEnabled;
        mPreferredPlayerProviders = preferredPlayerProviders;
        mBaseFactory = baseFactory;
        mIsDefaultMediaPlayer = isDefaultMediaPlayer;
    }

    @Override
    protected boolean isUhdEnabled() {
        return mIsUhdEnabled;
    }

    /**
     * Returns the provider's choice for the format's exact class, or null when no provider is
     * mapped.
     */
    private PreferredPlayer getPreferredPlayer(final MediaFormat mediaFormat) {
        Assert.assertNotNull(mediaFormat);
        final PreferredPlayerProvider preferredPlayerProvider = mPreferredPlayerProviders.get(mediaFormat.getClass());
        return preferredPlayerProvider != null ? preferredPlayerProvider.getPreferredPlayer() : null;
    }

    /**
     * An explicit STANDARD_PLAYER or EXO_PLAYER choice overrides the instance flag; a null choice
     * or any other enum value falls through to mIsExoPlayerEnabled.
     */
    private boolean isExoPlayerPreferredAndEnabled(final MediaFormat mediaFormat) {
        final PreferredPlayer preferredPlayer = getPreferredPlayer(mediaFormat);
        if (preferredPlayer != null) {
            switch (preferredPlayer) {
                case STANDARD_PLAYER:
                    return false;
                case EXO_PLAYER:
                    return true;
                default:
                    break;
            }
        }
        return mIsExoPlayerEnabled;
    }

    private boolean useExoPlayer(final MediaFormat mediaFormat) {
        boolean isUhd = mediaFormat.isUhd();
        boolean isDefaultMediaPlayer = MEDIA_PLAYER_PREFERED || mIsDefaultMediaPlayer;
        // ExoPlayer is used only if the default-player setting does not claim the format as MP4.
        // Past that gate, UHD formats depend solely on mIsUhdEnabled and other formats on the
        // per-format preference. Example: with mIsDefaultMediaPlayer true and an MP4 name the
        // result is false whatever the preference. With both default flags false and a UHD format
        // the result equals mIsUhdEnabled, and an EXO_PLAYER preference is ignored.
        return ((!isDefaultMediaPlayer || !MediaFormat.isMp4(mediaFormat.getContentFormatName())) && (isUhd ? mIsUhdEnabled : isExoPlayerPreferredAndEnabled(mediaFormat)));
    }

    @Override
    protected boolean hasAdapterInner(final MediaFormat mediaFormat) {
        // A format is supported if ExoPlayer is chosen and its class is handled here, with the
        // DASH DRM and adaptive classes also requiring KITKAT or newer. Otherwise the base factory
        // decides, so a format rejected here can still be reported as supported.
        return (useExoPlayer(mediaFormat)
                && (mediaFormat instanceof Mp4
                    || mediaFormat instanceof Hls
                    || mediaFormat instanceof HlsAes
                    || mediaFormat instanceof DashHevc
                    || ((mediaFormat instanceof DashWidevine
                        || mediaFormat instanceof DashPlayready
                        || mediaFormat instanceof DashAdaptive
                        || mediaFormat instanceof DashWidevineAdaptive) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)))
                || mBaseFactory.hasAdapterInner(mediaFormat);
    }

    @Override
    protected MediaAdapter getAdapterInner(final Context context, final MediaFormat mediaFormat,
                                           final VideoUrl videoUrl, final DrmInitializer drmInitializer, final Map<String, String> httpHeaders,
                                           LimitedBandwidthMeter bandwidthMeter) {
        // Local files skip format checks, preferences and wrapping, and always get a plain
        // ExoPlayerAdapter.
        if (videoUrl.isLocal()) {
            return new ExoPlayerAdapter(context, httpHeaders, bandwidthMeter);
        }

        MediaAdapter mediaAdapter = null;

        // For Mp4 the base factory is asked first, so a remote adapter takes precedence. A
        // non-remote result is discarded, and the base factory may be asked again further down.
        if (mediaFormat instanceof Mp4) {
            MediaAdapter adapter = mBaseFactory.getAdapterInner(context, mediaFormat, videoUrl,
                    drmInitializer, httpHeaders, bandwidthMeter);
            if (adapter != null && adapter.isRemote()) {
                return adapter;
            }
        }

        if (useExoPlayer(mediaFormat)) {
            if (mediaFormat instanceof Mp4 || mediaFormat instanceof Hls || mediaFormat instanceof HlsAes || mediaFormat instanceof DashHevc) {
                mediaAdapter = new ExoPlayerAdapter(context, httpHeaders, bandwidthMeter);
            } else {
                boolean isExoPlayerSupported;
                // The DASH DRM and adaptive classes need JELLY_BEAN_MR2 or newer on this path. Any
                // other format leaves mediaAdapter null so that the base factory is tried.
                if ((mediaFormat instanceof DashWidevine || mediaFormat instanceof DashPlayready
                        || mediaFormat instanceof DashAdaptive || mediaFormat instanceof DashWidevineAdaptive) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    isExoPlayerSupported = true;
                } else {
                    isExoPlayerSupported = false;
                }
                if (isExoPlayerSupported) {
                    mediaAdapter = new ExoPlayerAdapter(context, httpHeaders, bandwidthMeter);
                }
            }
        }

        // Reached when ExoPlayer was not chosen or no ExoPlayer adapter fits; the base result may
        // itself be null.
        if (mediaAdapter == null) {
            mediaAdapter = mBaseFactory.getAdapterInner(context, mediaFormat, videoUrl, drmInitializer, httpHeaders, bandwidthMeter);
        }

        // Wrapping applies to ExoPlayer and base-factory adapters alike, using the provider for
        // the exact format class; a null adapter is returned unwrapped.
        if (mediaAdapter != null) {
            final PreferredPlayerProvider preferredPlayerProvider = mPreferredPlayerProviders.get(mediaFormat.getClass());
            if (preferredPlayerProvider != null) {
                mediaAdapter = preferredPlayerProvider.wrapMediaAdapter(mediaAdapter);
            }
        }

        return mediaAdapter;
    }

}
