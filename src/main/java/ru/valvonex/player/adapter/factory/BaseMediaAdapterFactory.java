/*
 * Builds the public adapter lookup on three subclass hooks and applies a shared UHD filter before
 * any subclass logic runs. hasAdapter checks a MediaFormat directly. getAdapter first resolves the
 * format from the VideoUrl's content format name. It returns null for a null URL, an empty name or
 * a UHD format that the filter excludes.
 */
package ru.valvonex.player.adapter.factory;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import ru.valvonex.framework.media.exoplayer.LimitedBandwidthMeter;
import ru.valvonex.models.files.VideoUrl;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.player.adapter.MediaAdapter;
import ru.valvonex.player.adapter.drm.DrmInitializer;

public abstract class BaseMediaAdapterFactory implements MediaAdapterFactory {

    /**
     * A true result excludes the format. A UHD format returns true only when isUhdEnabled is
     * false.
     */
    private boolean filterUhd(MediaFormat mediaFormat) {
        if (mediaFormat.isUhd()) {
            if (isUhdEnabled()) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean hasAdapter(MediaFormat mediaFormat) {
        return !filterUhd(mediaFormat) && hasAdapterInner(mediaFormat);
    }

    /**
     * Declared final so subclasses cannot bypass the UHD filter; they customize only
     * getAdapterInner.
     */
    @Override
    public final MediaAdapter getAdapter(final Context context, final VideoUrl videoUrl, final DrmInitializer drmInitializer,
                                         final Map<String, String> httpHeaders, LimitedBandwidthMeter bandwidthMeter) {
        MediaAdapter mediaAdapter = null;
        // TextUtils.isEmpty treats null and an empty string alike, so either one returns null
        // without calling MediaFormat.fromName.
        if (videoUrl != null && !TextUtils.isEmpty(videoUrl.contentFormat)) {
            final MediaFormat mediaFormat = MediaFormat.fromName(videoUrl.contentFormat);
            if (!filterUhd(mediaFormat)) {
                mediaAdapter = getAdapterInner(context, mediaFormat, videoUrl, drmInitializer, httpHeaders, bandwidthMeter);
            }
        }
        return mediaAdapter;
    }

    /**
     * Queried by filterUhd on every lookup; returning false excludes every UHD format from both
     * hasAdapter and getAdapter.
     */
    protected abstract boolean isUhdEnabled();

    protected abstract boolean hasAdapterInner(MediaFormat mediaFormat);

    protected abstract MediaAdapter getAdapterInner(final Context context, final MediaFormat mediaFormat,
                                                    final VideoUrl videoUrl, final DrmInitializer drmInitializer,
                                                    final Map<String, String> httpHeaders, final LimitedBandwidthMeter bandwidthMeter);
}
